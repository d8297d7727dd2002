/*
 * Adds layout inflation and view binding to MyAnimatedLotteryView. A constructor first runs the
 * superclass constructor, and so initView, then init_ registers this view as a listener on its own
 * notifier. The first onFinishInflate, whether from build or from the framework after XML
 * inflation, inflates view_my_lottery into this view and fires the notifier. onViewChanged then
 * looks up the two image views and wires the button's click to lotteryButtonClick.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyAnimatedLotteryView_ extends MyAnimatedLotteryView implements HasViews, OnViewChangedListener
{
	/**
	 * Set by the first onFinishInflate and never cleared.
	 */
	private boolean alreadyInflated_ = false;
	/**
	 * Holds only the listener registered in init_, so notifyViewChanged reaches this view alone.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public MyAnimatedLotteryView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public MyAnimatedLotteryView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * build inflates straight away, because code-created views never get onFinishInflate from the
	 * framework.
	 */
	public static MyAnimatedLotteryView build(Context context, AttributeSet attrs) {
		// Create from code through build, not a constructor; a constructor alone leaves both image
		// fields null.
		MyAnimatedLotteryView_ instance = new MyAnimatedLotteryView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static MyAnimatedLotteryView build(Context context) {
		MyAnimatedLotteryView_ instance = new MyAnimatedLotteryView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// Guards against inflating twice when both build and the framework call onFinishInflate.
		if (!this.alreadyInflated_) {
			this.alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_my_lottery, this);
			this.onViewChangedNotifier_.notifyViewChanged(this);
		}
		// The superclass call runs on every invocation, even when inflation is skipped.
		super.onFinishInflate();
	}

	/** Register a callback to be invoked when this view is created. */
	private void init_() {
		// Installs this view's notifier only while registering, then restores the previous one so
		// enclosing views keep theirs.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Runs after the superclass initView, so initView must not touch these views.
		this.lotteryBgImageView = (ImageView) hasViews.findViewById(R.id.lotteryBgImageView);
		this.lotteryButtonImageView = (ImageView) hasViews.findViewById(R.id.lotteryButtonImageView);
		// If the layout has no button, no click handler is wired and lotteryButtonClick is never
		// reached.
		if (lotteryButtonImageView != null) {
			lotteryButtonImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					lotteryButtonClick();
				}
			});
		}
	}

}
