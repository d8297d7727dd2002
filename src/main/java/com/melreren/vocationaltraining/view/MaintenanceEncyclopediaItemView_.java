/*
 * Extends MaintenanceEncyclopediaItemView by inflating item_maintenance_encyclopedia into itself
 * and then filling the image and text fields by id. Each constructor registers the instance with
 * its own notifier. onFinishInflate inflates the layout once and fires that notifier, which calls
 * onViewChanged. For views created in code, the build methods call onFinishInflate, so loadData
 * can use the fields as soon as build returns.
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

public final class MaintenanceEncyclopediaItemView_
    extends MaintenanceEncyclopediaItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the inflate-and-bind step so it runs at most once per instance.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MaintenanceEncyclopediaItemView_(Context context) {
        super(context);
        init_();
    }

    public MaintenanceEncyclopediaItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate itself, since code construction bypasses the XML inflater and the
     * fields would otherwise stay null.
     */
    public static MaintenanceEncyclopediaItemView build(Context context, AttributeSet attrs) {
        MaintenanceEncyclopediaItemView_ instance = new MaintenanceEncyclopediaItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_maintenance_encyclopedia, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Called on every invocation and after binding, so parent logic here sees the fields
        // filled.
        super.onFinishInflate();
    }

    private void init_() {
        // The static register call targets the current notifier, so this instance's notifier is
        // swapped in first and the previous one restored after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MaintenanceEncyclopediaItemView build(Context context) {
        MaintenanceEncyclopediaItemView_ instance = new MaintenanceEncyclopediaItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; a widget of another type makes the cast throw.
        newsContentImage = ((ImageView) hasViews.findViewById(R.id.newsContentImage));
        newsContentText = ((TextView) hasViews.findViewById(R.id.newsContentText));
    }

}
