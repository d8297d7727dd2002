/*
 * Subclass that wires up PaperCatalogItemView. Each constructor registers the view with its own
 * OnViewChangedNotifier. onFinishInflate inflates item_paper_catalog into the view once and fires
 * that notifier, and onViewChanged then looks up the four child views and routes the status view's
 * clicks to enterExamPage. The static build methods call onFinishInflate themselves, so a view
 * created in code gets the same children as one inflated from XML.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaperCatalogItemView_ extends PaperCatalogItemView implements HasViews, OnViewChangedListener
{
	/**
	 * Prevents a second inflation when both build and the framework call onFinishInflate.
	 */
	private boolean alreadyInflated_ = false;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public PaperCatalogItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public PaperCatalogItemView_(Context context) {
		super(context);
		init_();
	}

	public static PaperCatalogItemView build(Context context, AttributeSet attrs) {
		PaperCatalogItemView_ instance = new PaperCatalogItemView_(context, attrs);
		// This call fills in the child fields; without it they stay null.
		instance.onFinishInflate();
		return instance;
	}

	public static PaperCatalogItemView build(Context context) {
		PaperCatalogItemView_ instance = new PaperCatalogItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!this.alreadyInflated_) {
			this.alreadyInflated_ = true;
			inflate(getContext(), R.layout.item_paper_catalog, this);
			this.onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	/** Register a callback to be invoked when this view is created. */
	private void init_() {
		// Swaps in this view's notifier so that the registration attaches to it, then restores the
		// previous notifier so that other objects under construction keep theirs.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each id must exist in item_paper_catalog; a missing one leaves its field null.
		this.examProgressStatusView = (ExamProgressStatusView) hasViews.findViewById(R.id.examProgressStatusView);
		this.paperTitleText = (TextView) hasViews.findViewById(R.id.paperTitleText);
		this.paperDurationText = (TextView) hasViews.findViewById(R.id.paperDurationText);
		this.passingScoreText = (TextView) hasViews.findViewById(R.id.passingScoreText);
		// Without a status view in the layout, no click listener is attached.
		if (examProgressStatusView != null) {
			examProgressStatusView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					enterExamPage();
				}
			});
		}
	}

}
