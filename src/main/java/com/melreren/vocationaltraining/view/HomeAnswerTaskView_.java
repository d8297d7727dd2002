/*
 * Inflates view_dialog_home_answer_task into a subclass of HomeAnswerTaskView, binds viewPager by
 * id and then calls initView. Every constructor, including the one taking a
 * HomeAnswerTaskDialogFragment, registers the instance on its own notifier. onFinishInflate
 * inflates and notifies once. The three build methods mirror the constructors and call
 * onFinishInflate themselves for views made in code.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.dialog.HomeAnswerTaskDialogFragment;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeAnswerTaskView_ extends HomeAnswerTaskView
        implements HasViews, OnViewChangedListener {
    /**
     * Stops repeat onFinishInflate calls from inflating the layout again and rebinding viewPager.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HomeAnswerTaskView_(Context context) {
        super(context);
        init_();
    }

    public HomeAnswerTaskView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HomeAnswerTaskView_(Context context, HomeAnswerTaskDialogFragment homeAnswerTaskDialog) {
        super(context, homeAnswerTaskDialog);
        init_();
    }

    public static HomeAnswerTaskView build(Context context, AttributeSet attrs) {
        HomeAnswerTaskView_ instance = new HomeAnswerTaskView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dialog_home_answer_task, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass onFinishInflate runs on every call; on the first call it runs after
        // inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier while it is briefly the static current
        // one. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static HomeAnswerTaskView build(Context context) {
        HomeAnswerTaskView_ instance = new HomeAnswerTaskView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static HomeAnswerTaskView build(Context context, HomeAnswerTaskDialogFragment homeAnswerTaskDialog) {
        HomeAnswerTaskView_ instance = new HomeAnswerTaskView_(context, homeAnswerTaskDialog);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        viewPager = (ViewPager) hasViews.findViewById(R.id.viewPager);
        // initView comes after the binding so that it can use viewPager.
        initView();
    }
}
