/*
 * Extends LoadMoreView by inflating view_load_more into itself the first time onFinishInflate
 * runs. It has no child fields or click handlers, so the notifier it fires has no registered
 * listener and binds nothing. The three build overloads match the three constructors and let
 * callers create the view in code with the layout already inflated.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoadMoreView_
    extends LoadMoreView
    implements HasViews
{

    /**
     * Keeps the layout from being inflated a second time if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public LoadMoreView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public LoadMoreView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LoadMoreView_(Context context) {
        super(context);
        init_();
    }

    /**
     * Calls onFinishInflate because code construction bypasses the XML inflater; otherwise the
     * view would be empty.
     */
    public static LoadMoreView build(Context context, AttributeSet attrs, int defStyleAttr) {
        LoadMoreView_ instance = new LoadMoreView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_load_more, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Nothing is registered between the swap and the restore, so the previous static notifier
        // is left exactly as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static LoadMoreView build(Context context, AttributeSet attrs) {
        LoadMoreView_ instance = new LoadMoreView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static LoadMoreView build(Context context) {
        LoadMoreView_ instance = new LoadMoreView_(context);
        instance.onFinishInflate();
        return instance;
    }

}
