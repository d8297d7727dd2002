/*
 * A compound view that pairs a progress bar with a text label showing the same value. It can swap
 * both the label and explanation text for an image.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.widget.LastLearnProgressView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_last_learn_text_progress)
public class LastLearnStatusProgressView extends LinearLayout {
	@ViewById
	LastLearnProgressView lastLearnProgressView;
	@ViewById
	TextView paperStatusTypeExplanationText;
	@ViewById
	TextView paperStatusBut;
	@ViewById
	ImageView paperStatusImage;
	/**
	 * Stored widened to double from the float passed to setProgress.
	 */
	double progress;

	public LastLearnStatusProgressView(Context context) {
		super(context);
	}

	public LastLearnStatusProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(float progress) {
		this.progress = progress;
		// String.valueOf on a float always includes a decimal part, so a progress of 45 shows as
		// "45.0".
		paperStatusBut.setText(String.valueOf(progress));
		lastLearnProgressView.setCurrProgress(progress);
	}

	public void showImage() {
		// GONE removes the two text views from layout entirely, so the image can take their space.
		// There is no method here that shows them again.
		paperStatusImage.setVisibility(View.VISIBLE);
		paperStatusTypeExplanationText.setVisibility(View.GONE);
		paperStatusBut.setVisibility(View.GONE);

	}
}
