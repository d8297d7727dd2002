/*
 * Subclass of TrainingBulletinItemView that inflates the row layout, binds its view fields and
 * connects the sign-up button to signUp. Each constructor registers the instance on its own
 * notifier. onFinishInflate inflates once and notifies, which runs onViewChanged to look up views
 * by id and attach the click listener. Code that creates rows should use a build method, because
 * it calls onFinishInflate; a bare constructor leaves the fields null and the button without a
 * listener.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrainingBulletinItemView_ extends TrainingBulletinItemView
	implements HasViews, OnViewChangedListener
{

	/**
	 * Prevents a second inflation when the framework and build both call onFinishInflate.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	public TrainingBulletinItemView_(Context context) {
		super(context);
		init_();
	}

	public TrainingBulletinItemView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public static TrainingBulletinItemView build(Context context, AttributeSet attrs) {
		TrainingBulletinItemView_ instance = new TrainingBulletinItemView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.item_training_bulletin, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	/**
	 * Briefly makes this instance's notifier the current one so the registration goes to it, then
	 * puts the previous notifier back.
	 */
	private void init_() {
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static TrainingBulletinItemView build(Context context) {
		TrainingBulletinItemView_ instance = new TrainingBulletinItemView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		trainingBulletinSignUp = ((Button) hasViews.findViewById(R.id.trainingBulletinSignUp));
		haveSignedText = ((TextView) hasViews.findViewById(R.id.haveSignedText));
		newsContentText = ((TextView) hasViews.findViewById(R.id.newsContentText));
		newsContentImage = ((ImageView) hasViews.findViewById(R.id.newsContentImage));
		newsTitleText = ((TextView) hasViews.findViewById(R.id.newsTitleText));
		// The listener is attached only when the layout contains the button. It calls the base
		// class handler, which does its own check for a listener.
		if (trainingBulletinSignUp != null) {
			trainingBulletinSignUp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					TrainingBulletinItemView_.this.signUp();
				}
			}
			);
		}
	}

}
