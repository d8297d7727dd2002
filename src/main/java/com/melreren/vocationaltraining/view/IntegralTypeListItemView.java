/*
 * Shows one row of a points-type list, with a type name and a points figure read from an org.json
 * JSONObject, not the net.sf.json type used by the other row views.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EViewGroup(R.layout.item_integral_type_list)
public class IntegralTypeListItemView extends LinearLayout {

	@ViewById
	TextView itemIntegralTypeNameText;

	@ViewById
	TextView itemIntegralTypeFractionText;

	public IntegralTypeListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IntegralTypeListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IntegralTypeListItemView(Context context) {
		super(context);
	}

	public void loadData(int position, JSONObject itemJsonObject) {

		// A missing "typeName" shows an empty string, through the explicit default.
		itemIntegralTypeNameText.setText(itemJsonObject.optString("typeName", ""));

		// With no default given, org.json's optString returns an empty string for a missing
		// "typeFraction".
		itemIntegralTypeFractionText.setText(itemJsonObject.optString("typeFraction"));
	}

}
