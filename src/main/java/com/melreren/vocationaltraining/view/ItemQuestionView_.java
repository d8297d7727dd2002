/*
 * Builds the question row by inflating its layout into itself and binding the title view and
 * options frame that ItemQuestionView.loadData fills. Each constructor registers the instance on
 * its own notifier. The build factories construct an instance and call onFinishInflate. That
 * inflates the layout once and fires the notifier, so onViewChanged assigns both fields before
 * loadData may run.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.view.paper.ItemQuestionTitleView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemQuestionView_
    extends ItemQuestionView
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a repeated onFinishInflate from inflating and binding a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemQuestionView_(Context context) {
        super(context);
        init_();
    }

    public ItemQuestionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The explicit onFinishInflate call is what makes the returned view's fields non-null.
     */
    public static ItemQuestionView build(Context context, AttributeSet attrs) {
        ItemQuestionView_ instance = new ItemQuestionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view, so the frame and title become its descendants.
            inflate(getContext(), R.layout.item_fragment_question, this);
            // Triggers onViewChanged with this view as the lookup source.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This notifier is installed only while registering, then the earlier notifier is put
        // back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemQuestionView build(Context context) {
        ItemQuestionView_ instance = new ItemQuestionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both casts require the layout's views under these ids to have these exact types.
        questionContentOptionsFrame = ((FrameLayout) hasViews.findViewById(R.id.questionContentOptionsFrame));
        questionContentText = ((ItemQuestionTitleView) hasViews.findViewById(R.id.questionContentText));
    }

}
