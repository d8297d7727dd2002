/*
 * Builds the check-box question widget and binds it to its layout. Each constructor registers the
 * instance with its own view-change notifier. onFinishInflate then inflates the layout exactly
 * once and has that notifier call onViewChanged, which fills the view fields of the parent class
 * and sends every check change to its handler. The build methods run onFinishInflate right away,
 * so the views exist when they return. When the widget is created from XML, the framework calls
 * onFinishInflate instead.
 */
package com.melreren.vocationaltraining.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MultipleChoiceQuestionView_
        extends MultipleChoiceQuestionView
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout twice when build has already run onFinishInflate and the
     * framework calls it again.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier. It is set before init_ runs, because field initializers run right
     * after the super constructor.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MultipleChoiceQuestionView_(Context context) {
        super(context);
        init_();
    }

    public MultipleChoiceQuestionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Returns a widget whose child views are already bound, so its setters can be used at once
     * without an inflation pass.
     */
    public static MultipleChoiceQuestionView build(Context context, AttributeSet attrs) {
        MultipleChoiceQuestionView_ instance_ = new MultipleChoiceQuestionView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        // Inflating adds the layout's children to this view. The notifier then hands this view to
        // onViewChanged, so the fields are only set after the layout is in place.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_question_multiple_choice, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier just long enough to register the listener with it,
        // then puts back whichever notifier was current before.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static MultipleChoiceQuestionView build(Context context) {
        MultipleChoiceQuestionView_ instance_ = new MultipleChoiceQuestionView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Looks up each child by id; the order of the lookups does not matter.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        optionsImage1 = hasViews.findViewById(R.id.optionsImage1);
        optionsCheck4 = ((CheckBox) hasViews.findViewById(R.id.optionsCheck4));
        optionsImage3 = hasViews.findViewById(R.id.optionsImage3);
        optionsImage2 = hasViews.findViewById(R.id.optionsImage2);
        optionsCheck3 = ((CheckBox) hasViews.findViewById(R.id.optionsCheck3));
        optionsCheck1 = ((CheckBox) hasViews.findViewById(R.id.optionsCheck1));
        optionsImage4 = hasViews.findViewById(R.id.optionsImage4);
        optionsCheck2 = ((CheckBox) hasViews.findViewById(R.id.optionsCheck2));
        // A box missing from the layout stays null and gets no listener. Every listener sends the
        // event to the same handler, which works out which box changed.
        if (optionsCheck1!= null) {
            optionsCheck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    MultipleChoiceQuestionView_.this.onCheckedChanged(buttonView, isChecked);
                }
            });
        }
        if (optionsCheck2!= null) {
            optionsCheck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    MultipleChoiceQuestionView_.this.onCheckedChanged(buttonView, isChecked);
                }
            });
        }
        if (optionsCheck3!= null) {
            optionsCheck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    MultipleChoiceQuestionView_.this.onCheckedChanged(buttonView, isChecked);
                }
            });
        }
        if (optionsCheck4!= null) {
            optionsCheck4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    MultipleChoiceQuestionView_.this.onCheckedChanged(buttonView, isChecked);
                }
            });
        }
    }

}
