/*
 * Shows one user-profile field as a row: a label, a left icon, a value text and a right-hand
 * indicator. loadData reads everything from the given JSON object and keeps a reference to it in
 * itemData. Password rows get masked, fixed text, and every other row shows "showValue".
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_my_user_info_data)
public class ItemMyUserInfoDataView extends LinearLayout {
	@ViewById
	TextView itemMyUserInfoDataContent;
	@ViewById
	TextView itemMyUserInfoDataName;
	@ViewById
	ImageView itemMyUserInfoDataImage;
	@ViewById
	ImageView itemMyUserInfoDataRightImage;
	JSONObject itemData;

	public ItemMyUserInfoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemMyUserInfoDataView(Context context) {
		super(context);
	}

	public void loadData(int position, JSONObject itemData) {
		this.itemData = itemData;
		itemMyUserInfoDataName.setText(TypeUtils.getJsonString(itemData, "name"));
		// "icon_left" holds a drawable resource id; when it is absent the username icon is used.
		itemMyUserInfoDataImage.setImageResource(TypeUtils.getJsonInteger(itemData, "icon_left", R.drawable.icon_username));
		String nameKey = TypeUtils.getJsonString(itemData, "nameKey");
		if ("password".equals(nameKey)) {
			// The masking input type is combined with a fixed placeholder string, so the real
			// password is never read from itemData for display.
			itemMyUserInfoDataContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			itemMyUserInfoDataContent.setText("12345678");
		} else {
			// loadData can run again on the same view, so the plain input type is set explicitly
			// to clear any masking left from an earlier password row.
			itemMyUserInfoDataContent.setInputType(InputType.TYPE_CLASS_TEXT);
			itemMyUserInfoDataContent.setText(TypeUtils.getJsonString(itemData, "showValue", ""));
		}
		// Only isUpdate == 2 shows the indicator; a missing key defaults to 1 and hides it.
		// INVISIBLE keeps the row's layout width stable.
		if (2 == TypeUtils.getJsonInteger(itemData, "isUpdate", 1)) {
			itemMyUserInfoDataRightImage.setVisibility(View.VISIBLE);
		} else {
			itemMyUserInfoDataRightImage.setVisibility(View.INVISIBLE);
		}
	}
}
