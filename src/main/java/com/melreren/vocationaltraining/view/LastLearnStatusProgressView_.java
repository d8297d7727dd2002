/*
 * Extends LastLearnStatusProgressView by inflating view_last_learn_text_progress into itself and
 * then filling the parent's four child fields by view id. Each constructor registers this object
 * as a listener on its own notifier. onFinishInflate inflates the layout once and fires that
 * notifier, which calls onViewChanged to bind the fields. The XML inflater calls onFinishInflate,
 * and the build methods call it themselves for views made in code, so the fields stay null until
 * that step has run.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.widget.LastLearnProgressView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LastLearnStatusProgressView_
    extends LastLearnStatusProgressView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so later calls neither inflate the layout a second time nor
     * rebind the fields.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LastLearnStatusProgressView_(Context context) {
        super(context);
        init_();
    }

    public LastLearnStatusProgressView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Creating the view in code skips the XML inflater, so onFinishInflate is called here; without
     * it the children would never be inflated or bound.
     */
    public static LastLearnStatusProgressView build(Context context) {
        LastLearnStatusProgressView_ instance = new LastLearnStatusProgressView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_last_learn_text_progress, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs on every call and after binding, so any parent logic in onFinishInflate sees the
        // child fields already set.
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call attaches to whichever notifier is current, so this instance's
        // notifier is swapped in first and the previous one is put back afterwards, leaving an
        // outer build in progress unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LastLearnStatusProgressView build(Context context, AttributeSet attrs) {
        LastLearnStatusProgressView_ instance = new LastLearnStatusProgressView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null; an id bound to a different widget type makes the
        // cast throw ClassCastException.
        paperStatusTypeExplanationText = ((TextView) hasViews.findViewById(R.id.paperStatusTypeExplanationText));
        paperStatusBut = ((TextView) hasViews.findViewById(R.id.paperStatusBut));
        lastLearnProgressView = ((LastLearnProgressView) hasViews.findViewById(R.id.lastLearnProgressView));
        paperStatusImage = ((ImageView) hasViews.findViewById(R.id.paperStatusImage));
    }

}
