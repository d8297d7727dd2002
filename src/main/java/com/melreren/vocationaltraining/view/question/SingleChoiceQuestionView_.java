/*
 * Builds the radio-button question widget and binds it to its layout. Each constructor registers
 * the instance with a notifier it owns. onFinishInflate inflates the layout once and triggers
 * onViewChanged, which fills the button and image fields of the parent class. It also sends every
 * button's check changes to the handler that keeps the buttons exclusive. The build methods finish
 * inflation before returning, and inflation from XML reaches the same path when the framework
 * calls onFinishInflate.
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

public final class SingleChoiceQuestionView_
        extends SingleChoiceQuestionView
        implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a call from build followed by a call from the framework
     * inflates only once.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Initialized before init_ runs, since field initializers execute right after the super
     * constructor.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SingleChoiceQuestionView_(Context context) {
        super(context);
        init_();
    }

    public SingleChoiceQuestionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Creates the widget and completes inflation at once, so its fields are usable as soon as the
     * call returns.
     */
    public static SingleChoiceQuestionView build(Context context, AttributeSet attrs) {
        SingleChoiceQuestionView_ instance_ = new SingleChoiceQuestionView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        // The layout's children are added to this view before the notifier binds them. Binding
        // earlier would find no children, and the fields would stay null.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_question_single_choice, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier current only while registering, then restores the
        // previous one so other views being built are not affected.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static SingleChoiceQuestionView build(Context context) {
        SingleChoiceQuestionView_ instance_ = new SingleChoiceQuestionView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    /**
     * Finds each child by id in no particular order; only the final field values matter.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        optionsImage2 = hasViews.findViewById(R.id.optionsImage2);
        optionsRadio3 = ((RadioButton) hasViews.findViewById(R.id.optionsRadio3));
        optionsImage4 = hasViews.findViewById(R.id.optionsImage4);
        optionsRadio4 = ((RadioButton) hasViews.findViewById(R.id.optionsRadio4));
        optionsImage1 = hasViews.findViewById(R.id.optionsImage1);
        optionsImage3 = hasViews.findViewById(R.id.optionsImage3);
        optionsRadio1 = ((RadioButton) hasViews.findViewById(R.id.optionsRadio1));
        optionsRadio2 = ((RadioButton) hasViews.findViewById(R.id.optionsRadio2));
        // A button missing from the layout keeps a null field and gets no listener. All four
        // listeners call one handler, which compares buttonView against the fields to tell them
        // apart.
        if (optionsRadio1 != null) {
            optionsRadio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SingleChoiceQuestionView_.this.onCheckedChanged(buttonView, isChecked);
                }
            });
        }
        if (optionsRadio2 != null) {
            optionsRadio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SingleChoiceQuestionView_.this.onCheckedChanged(buttonView, isChecked);
                }
            });
        }
        if (optionsRadio3 != null) {
            optionsRadio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SingleChoiceQuestionView_.this.onCheckedChanged(buttonView, isChecked);
                }
            });
        }
        if (optionsRadio4 != null) {
            optionsRadio4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SingleChoiceQuestionView_.this.onCheckedChanged(buttonView, isChecked);
                }
            });
        }
    }

}
