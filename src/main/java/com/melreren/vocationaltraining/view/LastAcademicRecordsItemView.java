/*
 * Shows one recently studied course as a row with a progress indicator, subject text and course
 * image. The review control reports the row's position back to a listener. init stores the
 * IItemView listener, and loadData stores the position and fills the views from the course JSON.
 * reviewClick passes that stored position to the listener.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.iview.IItemView;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_last_academic_records)
public class LastAcademicRecordsItemView extends LinearLayout {
	@ViewById
	LastLearnStatusProgressView lastLearnStatusProgressView;
	@ViewById
	TextView LastAcademicRecordsTitleItemText;
	@ViewById
	ImageView coursewareImage;
	/**
	 * Set through init; while it is null, taps on the review control do nothing.
	 */
	IItemView iItemView;
	/**
	 * Saved by loadData so the click handler reports the row whose data is currently shown.
	 */
	int position;

	public LastAcademicRecordsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LastAcademicRecordsItemView(Context context) {
		super(context);
	}

	public void init(IItemView iItemView) {
		this.iItemView = iItemView;

	}

	public void loadData(int position, JSONObject courseJsonObject, BitmapLoader bitmapLoader) {
		this.position = position;
		// "percent" is passed to setProgress as a float, so 45 displays as "45.0".
		int progress = TypeUtils.getJsonInteger(courseJsonObject, "percent");
		lastLearnStatusProgressView.setProgress(progress);
		LastAcademicRecordsTitleItemText.setText(TypeUtils.getJsonString(courseJsonObject, "courseSubject"));
		// Without a loader the image view keeps whatever it showed before.
		if (bitmapLoader != null) {
			bitmapLoader.displayImage(TypeUtils.getJsonString(courseJsonObject, "courseImage2"), coursewareImage);
		}
	}

	/**
	 * Bound to the itemLastAcademicRecordsReview view in this row's layout.
	 */
	@Click(R.id.itemLastAcademicRecordsReview)
	public void reviewClick() {
		if (iItemView != null) {
			iItemView.itemClick(position);
		}
	}

}
