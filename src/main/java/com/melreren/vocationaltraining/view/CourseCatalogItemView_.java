/*
 * Inflates item_course_catalog into a subclass of CourseCatalogItemView and binds the three
 * annotated fields by id. Each constructor registers the instance as a view-change listener on its
 * own notifier. onFinishInflate then inflates once and fires that notifier, which calls
 * onViewChanged to fill the fields. The static build methods construct the view and call
 * onFinishInflate themselves for views made in code. Views inflated from XML get onFinishInflate
 * from the framework instead.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CourseCatalogItemView_ extends CourseCatalogItemView
        implements HasViews, OnViewChangedListener {
    /**
     * Makes repeat onFinishInflate calls skip inflation and binding and go straight to the
     * superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public CourseCatalogItemView_(Context context) {
        super(context);
        init_();
    }

    public CourseCatalogItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static CourseCatalogItemView build(Context context, AttributeSet attrs) {
        CourseCatalogItemView_ instance = new CourseCatalogItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_course_catalog, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the static current notifier, so registration lands on this
        // instance's notifier. The previous notifier is then restored, so an enclosing view's
        // registration is left as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static CourseCatalogItemView build(Context context) {
        CourseCatalogItemView_ instance = new CourseCatalogItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        coursewareTitleText = (TextView) hasViews.findViewById(R.id.coursewareTitleText);
        examProgressStatusView = (ExamProgressStatusView) hasViews.findViewById(R.id.examProgressStatusView);
        coursewareImage = (ImageView) hasViews.findViewById(R.id.coursewareImage);
    }
}
