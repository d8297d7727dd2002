/*
 * Subclass of SignItemMonthView that inflates its layout and fills its annotated view fields. The
 * constructors register the instance as a listener on its own notifier. onFinishInflate then
 * inflates the layout once and notifies, which calls onViewChanged to look up each view by id.
 * Instances made in code should come from a build method, which calls onFinishInflate itself; a
 * plain constructor leaves the view fields null.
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

public final class SignItemMonthView_ extends SignItemMonthView
	implements HasViews, OnViewChangedListener
{

	/**
	 * Guards against inflating twice when onFinishInflate is called by both build and the
	 * framework.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public SignItemMonthView_(Context context) {
		super(context);
		init_();
	}

	public SignItemMonthView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public SignItemMonthView_(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	public static SignItemMonthView build(Context context, AttributeSet attrs, int defStyle) {
		SignItemMonthView_ instance = new SignItemMonthView_(context, attrs, defStyle);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_sign_item_month, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Swaps in this instance's notifier just long enough to register the listener, then
		// restores the previous one so the shared current notifier is left as it was.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static SignItemMonthView build(Context context, AttributeSet attrs) {
		SignItemMonthView_ instance = new SignItemMonthView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static SignItemMonthView build(Context context) {
		SignItemMonthView_ instance = new SignItemMonthView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Any of these views missing from the layout leaves its field null.
		signDatabase = ((ImageView) hasViews.findViewById(R.id.signDatabase));
		retroactiveSignImage = ((ImageView) hasViews.findViewById(R.id.retroactiveSignImage));
		viewSignItemTextView = ((TextView) hasViews.findViewById(R.id.viewSignItemTextView));
	}

}
