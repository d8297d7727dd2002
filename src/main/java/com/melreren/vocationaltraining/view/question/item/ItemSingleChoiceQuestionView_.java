/*
 * Extends the single-choice row so it inflates its own layout once, finds the radio button, the
 * border view and the card-mark image for the inherited fields, and sends the button's check
 * changes to the inherited onCheckedChanged. The constructors register this object on a private
 * notifier. onFinishInflate inflates the layout and fires that notifier, which runs onViewChanged.
 * The static build methods construct the view and call onFinishInflate for views created in code.
 */
package com.melreren.vocationaltraining.view.question.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItemSingleChoiceQuestionView_ extends ItemSingleChoiceQuestionView implements HasViews, OnViewChangedListener {

    /**
     * Makes sure the layout is inflated and the views are bound at most once per instance.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Private notifier, so firing it binds only this view's fields.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ItemSingleChoiceQuestionView_(Context context) {
        super(context);
        init_();
    }

    public ItemSingleChoiceQuestionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The framework calls onFinishInflate only after XML inflation, so this calls it; a bare
     * constructor leaves the fields null.
     */
    public static ItemSingleChoiceQuestionView build(Context context) {
        ItemSingleChoiceQuestionView_ instance = new ItemSingleChoiceQuestionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view, so the lookups below search its own children.
            inflate(getContext(), R.layout.item_single_choice_question, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in the instance notifier just to register this listener, then restores the
        // previous one unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ItemSingleChoiceQuestionView build(Context context, AttributeSet attrs) {
        ItemSingleChoiceQuestionView_ instance = new ItemSingleChoiceQuestionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when its id is absent from the layout.
        optionsRadio1 = ((RadioButton) hasViews.findViewById(R.id.optionsRadio1));
        itemQuestionBorderView = hasViews.findViewById(R.id.itemQuestionBorderView);
        optionsImage1 = hasViews.findViewById(R.id.optionsImage1);
        // Without the radio button, no listener is wired and selection never reaches itemData.
        if (optionsRadio1 != null) {
            optionsRadio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    ItemSingleChoiceQuestionView_.this.onCheckedChanged(compoundButton, isChecked);
                }
            });
        }
    }


}
