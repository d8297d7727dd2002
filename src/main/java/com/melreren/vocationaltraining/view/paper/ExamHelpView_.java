/*
 * Subclass of ExamHelpView that inflates view_dialog_exam_help into itself, binds the two text
 * views and attaches click listeners that call clickTag. Each constructor registers the instance
 * with its own notifier. onFinishInflate inflates the layout once and fires that notifier, so
 * onViewChanged can look the views up. The build methods combine construction and inflation, so
 * setChildWidth can be called right away.
 */
package com.melreren.vocationaltraining.view.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExamHelpView_ extends ExamHelpView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated a second time when both build and the framework call
     * onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExamHelpView_(Context context) {
        super(context);
        init_();
    }

    public ExamHelpView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static com.melreren.vocationaltraining.view.paper.ExamHelpView build(Context context) {
        com.melreren.vocationaltraining.view.paper.ExamHelpView_ instance = new com.melreren.vocationaltraining.view.paper.ExamHelpView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dialog_exam_help, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook still runs on every call, whether or not inflation happened here.
        super.onFinishInflate();
    }

    /**
     * The static registration slot is pointed at this instance's notifier only for the
     * registration, then restored.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static com.melreren.vocationaltraining.view.paper.ExamHelpView build(Context context, AttributeSet attrs) {
        com.melreren.vocationaltraining.view.paper.ExamHelpView_ instance = new com.melreren.vocationaltraining.view.paper.ExamHelpView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        examOvertimeCardsTextView = ((TextView) hasViews.findViewById(R.id.examOvertimeCardsTextView));
        examAlertTextView = ((TextView) hasViews.findViewById(R.id.examAlertTextView));
        // The null checks on the looked-up views mean a layout without one of these ids loses that
        // click handler rather than crashing. Both listeners route to the same clickTag, which
        // reads the tag of the clicked view.
        View view_ExamAlertTextView = hasViews.findViewById(R.id.examAlertTextView);
        if (view_ExamAlertTextView!= null) {
            view_ExamAlertTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExamHelpView_.this.clickTag(view);
                }

            }
            );
        }
        View view_ExamOvertimeCardsTextView = hasViews.findViewById(R.id.examOvertimeCardsTextView);
        if (view_ExamOvertimeCardsTextView!= null) {
            view_ExamOvertimeCardsTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExamHelpView_.this.clickTag(view);
                }

            }
            );
        }
    }

}
