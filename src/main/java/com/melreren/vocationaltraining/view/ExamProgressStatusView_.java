/*
 * Inflates view_exam_progress_status into a subclass of ExamProgressStatusView, binds the five
 * child view fields by id and then runs initView. Binding happens in onViewChanged. That method
 * fires, through the notifier the constructor registered this instance with, when onFinishInflate
 * first runs. The build methods call onFinishInflate themselves for views made in code.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.widget.ExamProgressButtonStatusView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExamProgressStatusView_ extends ExamProgressStatusView
        implements HasViews, OnViewChangedListener {
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ExamProgressStatusView_(Context context) {
        super(context);
        init_();
    }

    public ExamProgressStatusView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ExamProgressStatusView build(Context context, AttributeSet attrs) {
        ExamProgressStatusView_ instance = new ExamProgressStatusView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The first call inflates and binds. Later calls only reach the superclass, so initView's
        // reset to -1 happens once.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_exam_progress_status, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The swap registers this listener on its own notifier rather than on whichever notifier
        // is current, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ExamProgressStatusView build(Context context) {
        ExamProgressStatusView_ instance = new ExamProgressStatusView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        paperStatusLayout = hasViews.findViewById(R.id.paperStatusLayout);
        examProgressButtonStatusView = (ExamProgressButtonStatusView) hasViews.findViewById(R.id.examProgressButtonStatusView);
        paperStatusBut = (TextView) hasViews.findViewById(R.id.paperStatusBut);
        paperStatusTypeExplanationText = (TextView) hasViews.findViewById(R.id.paperStatusTypeExplanationText);
        paperStatusImage = (ImageView) hasViews.findViewById(R.id.paperStatusImage);
        // initView must run after every field above is assigned, because its setStatus(-1) touches
        // paperStatusLayout, paperStatusImage and the ring view.
        initView();
    }
}
