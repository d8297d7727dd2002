/*
 * Builds the integral-type list row by inflating its layout into itself and binding the name and
 * fraction text fields of the parent class. Each constructor registers the instance as a listener
 * on its own notifier. Each build factory constructs an instance and calls onFinishInflate at
 * once. onFinishInflate inflates the layout a single time and then fires the notifier. That calls
 * onViewChanged, which looks up the two child TextViews.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IntegralTypeListItemView_
    extends IntegralTypeListItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against a second inflation: build calls onFinishInflate itself, and a later call
     * would otherwise add a second copy of the layout's children to this view.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier whose only registered listener is this view, added in init_;
     * notifyViewChanged on it runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public IntegralTypeListItemView_(Context context) {
        super(context);
        init_();
    }

    public IntegralTypeListItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Returns a fully bound view. A bare constructor call leaves both text fields null until
     * onFinishInflate runs.
     */
    public static IntegralTypeListItemView build(Context context, AttributeSet attrs, int defStyle) {
        IntegralTypeListItemView_ instance = new IntegralTypeListItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    public IntegralTypeListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static IntegralTypeListItemView build(Context context) {
        IntegralTypeListItemView_ instance = new IntegralTypeListItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the inflated children here, so the findViewById
            // calls in onViewChanged can find them.
            inflate(getContext(), R.layout.item_integral_type_list, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this view's
        // notifier is swapped in first and the earlier one is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static IntegralTypeListItemView build(Context context, AttributeSet attrs) {
        IntegralTypeListItemView_ instance = new IntegralTypeListItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast fails with ClassCastException if the view under that id is not a TextView; a
        // missing id leaves the field null.
        itemIntegralTypeFractionText = ((TextView) hasViews.findViewById(R.id.itemIntegralTypeFractionText));
        itemIntegralTypeNameText = ((TextView) hasViews.findViewById(R.id.itemIntegralTypeNameText));
    }

}
