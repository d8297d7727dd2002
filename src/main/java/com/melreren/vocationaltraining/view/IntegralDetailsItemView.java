/*
 * Shows one points-history row with its reason, time, sign and amount. The type argument picks the
 * field: 0 reads "score", and any other value reads "experience".
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_integral_details)
public class IntegralDetailsItemView extends LinearLayout {

	@ViewById
	TextView itemIntegralDetailsNameText;

	@ViewById
	TextView itemIntegralDetailsSymbolText;

	@ViewById
	TextView itemIntegralDetailsDataText;

	@ViewById
	TextView itemIntegralDetailsFraction;

	public IntegralDetailsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IntegralDetailsItemView(Context context) {
		super(context);
	}

	public void loadData(int position, JSONObject itemData, int type) {

		String score;
		if (type == 0) {
			score = TypeUtils.getJsonString(itemData, "score");
		} else {
			score = TypeUtils.getJsonString(itemData, "experience");
		}

		// The sign is "+" unless the value contains a minus anywhere; a missing value shows "-".
		if (score != null && score.indexOf("-") == -1) {
			itemIntegralDetailsSymbolText.setText("+");
		} else {
			itemIntegralDetailsSymbolText.setText("-");
		}
		// Drops the first character, so "+5" shows "5" and "-10" shows "10".
		// A null value shows no figure.
		itemIntegralDetailsFraction.setText(score == null ? "" : score.substring(1, score.length()));

		// Reason and time are shown as the JSON gives them, with no formatting.
		itemIntegralDetailsNameText.setText(TypeUtils.getJsonString(itemData, "reason"));

		itemIntegralDetailsDataText.setText(TypeUtils.getJsonString(itemData, "time"));
	}
}
