/*
 * Subclass of MyCollectItemView that inflates item_course_catalog into itself and binds its three
 * child views. The constructor registers this instance with its own notifier. Inflation then fires
 * that notifier, which calls onViewChanged to look up the views by id. The static build methods
 * construct and inflate in one step, so callers get a row that is ready to use.
 */
package com.melreren.vocationaltraining.view.collect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.view.ExamProgressStatusView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCollectItemView_ extends MyCollectItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating twice: build calls onFinishInflate directly, and the framework
     * calls it again when the view comes from XML.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MyCollectItemView_(Context context) {
        super(context);
        init_();
    }

    public MyCollectItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static com.melreren.vocationaltraining.view.collect.MyCollectItemView build(Context context, AttributeSet attrs) {
        com.melreren.vocationaltraining.view.collect.MyCollectItemView_ instance = new com.melreren.vocationaltraining.view.collect.MyCollectItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_course_catalog, this);
            // Runs only after the children exist, so the findViewById calls in onViewChanged can
            // find them.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped in only long enough to register this listener. The
        // previous one is then restored, so any other view being constructed keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static com.melreren.vocationaltraining.view.collect.MyCollectItemView build(Context context) {
        com.melreren.vocationaltraining.view.collect.MyCollectItemView_ instance = new com.melreren.vocationaltraining.view.collect.MyCollectItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        coursewareTitleText = ((TextView) hasViews.findViewById(R.id.coursewareTitleText));
        coursewareImage = ((ImageView) hasViews.findViewById(R.id.coursewareImage));
        examProgressStatusView = ((ExamProgressStatusView) hasViews.findViewById(R.id.examProgressStatusView));
    }

}
