/*
 * Subclass that wires up PaperQuestionListView. Its three constructors mirror the parent's and
 * register the view with a private OnViewChangedNotifier. onFinishInflate inflates
 * view_paper_question_list into the view once and fires that notifier. onViewChanged then binds
 * viewPager and calls initView. The build methods construct an instance and call onFinishInflate
 * directly, so views created in code are populated the same way as views inflated from a layout.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaperQuestionListView_ extends PaperQuestionListView implements HasViews, OnViewChangedListener
{
	/**
	 * Set on the first onFinishInflate, so a repeated call does not inflate again or rerun
	 * initView.
	 */
	private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public PaperQuestionListView_(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init_();
	}

	public PaperQuestionListView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public PaperQuestionListView_(Context context) {
		super(context);
		init_();
	}

	/**
	 * defStyle is passed straight through to the parent constructor.
	 */
	public static PaperQuestionListView build(Context context, AttributeSet attrs, int defStyle) {
		PaperQuestionListView_ instance = new PaperQuestionListView_(context, attrs, defStyle);
		// Needed when building in code, because only this call triggers inflation and binding.
		instance.onFinishInflate();
		return instance;
	}

	public static PaperQuestionListView build(Context context, AttributeSet attrs) {
		PaperQuestionListView_ instance = new PaperQuestionListView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static PaperQuestionListView build(Context context) {
		PaperQuestionListView_ instance = new PaperQuestionListView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!this.alreadyInflated_) {
			this.alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_paper_question_list, this);
			this.onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	/** Register a callback to be invoked when this view is created. */
	private void init_() {
		// The notifier is replaced only for the registration and then restored for any enclosing
		// construction.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		this.viewPager = (ViewPager) hasViews.findViewById(R.id.viewPager);
		// initView runs after viewPager is assigned, so it can use it, and only once per instance.
		initView();
	}

}
