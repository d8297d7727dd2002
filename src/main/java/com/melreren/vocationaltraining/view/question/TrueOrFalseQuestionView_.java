/*
 * Extends the true-or-false question view so it inflates its own layout once, finds the two radio
 * buttons and two image views for the inherited fields, and sends both buttons' check changes to
 * the inherited onCheckedChanged. The constructors register this object on a private notifier.
 * onFinishInflate then inflates the layout and fires that notifier, which runs onViewChanged to do
 * the lookups. The static build methods construct the view and call onFinishInflate themselves, so
 * a view created in code gets the same setup as one inflated from XML.
 */
package com.melreren.vocationaltraining.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrueOrFalseQuestionView_ extends TrueOrFalseQuestionView implements HasViews, OnViewChangedListener {

    /**
     * Makes sure the layout is inflated and the views are bound at most once; later calls to
     * onFinishInflate only reach the superclass.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds the listener registered in init_; calling notifyViewChanged on it is what triggers
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public TrueOrFalseQuestionView_(Context context) {
        super(context);
        init_();
    }

    public TrueOrFalseQuestionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Use this instead of the constructor when creating the view in code. Android calls
     * onFinishInflate only after XML inflation, so without this call the child views and listeners
     * would never exist.
     */
    public static TrueOrFalseQuestionView build(Context context, AttributeSet attrs) {
        TrueOrFalseQuestionView_ instance = new TrueOrFalseQuestionView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_question_true_or_false, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier installs this instance's notifier as the current static one and returns
        // the old one. Registering and then restoring ties this view only to its own notifier and
        // leaves the static one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static TrueOrFalseQuestionView build(Context context) {
        TrueOrFalseQuestionView_ instance = new TrueOrFalseQuestionView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null if the layout lacks that id; the null checks below then skip
        // wiring the listener for that button.
        optionsImage2 = hasViews.findViewById(R.id.optionsImage2);
        optionsRadio2 = ((RadioButton) hasViews.findViewById(R.id.optionsRadio2));
        optionsImage1 = hasViews.findViewById(R.id.optionsImage1);
        optionsRadio1 = ((RadioButton) hasViews.findViewById(R.id.optionsRadio1));
        if (optionsRadio1 != null) {
            optionsRadio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    TrueOrFalseQuestionView_.this.onCheckedChanged(compoundButton, isChecked);
                }
            });
        }
        if (optionsRadio2 != null) {
            optionsRadio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    TrueOrFalseQuestionView_.this.onCheckedChanged(compoundButton, isChecked);
                }
            });
        }
    }

}
