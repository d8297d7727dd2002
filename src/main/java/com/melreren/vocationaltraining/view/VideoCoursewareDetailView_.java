/*
 * Subclass of VideoCoursewareDetailView that inflates its layout, binds the seven text fields and
 * the button, and routes button clicks to coursewareOperatingButClick. Each constructor registers
 * the instance on a notifier of its own. onFinishInflate inflates the layout a single time and
 * notifies, which invokes onViewChanged. Instances built in code need a build method so that
 * onFinishInflate runs; otherwise every view field stays null and getCoursewareOperatingBut
 * returns null.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoCoursewareDetailView_ extends VideoCoursewareDetailView
	implements HasViews, OnViewChangedListener
{

	/**
	 * Set on the first onFinishInflate, so a second call (from build and then the framework) skips
	 * inflation and only runs the parent's handler.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public VideoCoursewareDetailView_(Context context) {
		super(context);
		init_();
	}

	public VideoCoursewareDetailView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static VideoCoursewareDetailView build(Context context, AttributeSet attrs) {
		VideoCoursewareDetailView_ instance = new VideoCoursewareDetailView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_video_courseware_detail, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	/**
	 * Registers through a temporary swap of the current notifier, so the listener ends up on this
	 * instance's notifier and the earlier one is restored afterwards.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static VideoCoursewareDetailView build(Context context) {
		VideoCoursewareDetailView_ instance = new VideoCoursewareDetailView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		coursewareFieldText = ((TextView) hasViews.findViewById(R.id.coursewareFieldText));
		coursewareFormatText = ((TextView) hasViews.findViewById(R.id.coursewareFormatText));
		coursewareClassText = ((TextView) hasViews.findViewById(R.id.coursewareClassText));
		coursewareLearnCountText = ((TextView) hasViews.findViewById(R.id.coursewareLearnCountText));
		coursewareIntegralText = ((TextView) hasViews.findViewById(R.id.coursewareIntegralText));
		coursewareDownloadCountText = ((TextView) hasViews.findViewById(R.id.coursewareDownloadCountText));
		coursewareLecturerText = ((TextView) hasViews.findViewById(R.id.coursewareLecturerText));
		coursewareOperatingBut = ((Button) hasViews.findViewById(R.id.coursewareOperatingBut));
		// Skipped when the layout has no such button, which leaves the click unhandled.
		if (coursewareOperatingBut != null) {
			coursewareOperatingBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					VideoCoursewareDetailView_.this.coursewareOperatingButClick();
				}
			}
			);
		}
	}

}
