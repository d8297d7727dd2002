/*
 * Extends the multiple-choice row so it inflates its own layout once, finds the check box, the
 * card-mark image and the border view for the inherited fields, and sends the check box's changes
 * to the inherited onCheckedChanged. The constructors register this object on a private notifier.
 * onFinishInflate inflates the layout and fires that notifier, which runs onViewChanged. The
 * static build methods construct the view and call onFinishInflate themselves for views created in
 * code.
 */
package com.melreren.vocationaltraining.view.question.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemMultipleChoiceQuestionView_ extends ItemMultipleChoiceQuestionView implements HasViews, OnViewChangedListener {

    /**
     * Makes sure inflation and binding happen at most once, even if onFinishInflate runs more than
     * once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier that holds only this view's listener, so notifyViewChanged binds this view alone.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ItemMultipleChoiceQuestionView_(Context context) {
        super(context);
        init_();
    }

    public ItemMultipleChoiceQuestionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Views created in code never get onFinishInflate from the framework, so build calls it;
     * skipping build would leave the fields null and the setters would throw.
     */
    public static ItemMultipleChoiceQuestionView build(Context context, AttributeSet attrs) {
        ItemMultipleChoiceQuestionView_ instance = new ItemMultipleChoiceQuestionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is inflated into this view, so the findViewById calls in onViewChanged
            // search its children.
            inflate(getContext(), R.layout.item_multiple_choice_question, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes the instance notifier current only long enough to register this listener, then
        // restores the previous one for other views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemMultipleChoiceQuestionView build(Context context) {
        ItemMultipleChoiceQuestionView_ instance = new ItemMultipleChoiceQuestionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field stays null if its id is missing from the layout.
        optionsCheck1 = ((CheckBox) hasViews.findViewById(R.id.optionsCheck1));
        optionsImage1 = hasViews.findViewById(R.id.optionsImage1);
        itemQuestionBorderView = hasViews.findViewById(R.id.itemQuestionBorderView);

        // No listener is wired when the check box is missing.
        if (optionsCheck1 != null) {
            optionsCheck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    ItemMultipleChoiceQuestionView_.this.onCheckedChanged(compoundButton, isChecked);
                }
            });
        }
    }

}
