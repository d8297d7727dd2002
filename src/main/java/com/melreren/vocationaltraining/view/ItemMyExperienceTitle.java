/*
 * Shows one experience-title tier as a list row and highlights it when the user's experience falls
 * inside the tier's range. loadData reads the range from "fraction" and the title from "value". It
 * decides whether the row is selected, then sets the texts, the icon selection state, the
 * visibility of the details block and the row background to match. The annotated view fields must
 * be bound by the subclass's inflation before loadData is called.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_my_experience_title)
public class ItemMyExperienceTitle extends LinearLayout {
	@ViewById
	TextView itemIntegralDetailsNameText;
	@ViewById
	TextView itemIntegralDetailsRightText;
	@ViewById
	ImageView itemIntegralDetailsLeftImage;
	@ViewById
	TextView itemMyExperienceValueTextView;
	@ViewById
	TextView itemMyTitleValueTextView;
	@ViewById
	View itemMyExperienceTitleContentLayout;
	@ViewById
	View itemRootView;

	public ItemMyExperienceTitle(Context context) {
		super(context);
	}

	public ItemMyExperienceTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadData(JSONObject itemData, int position, int experience) {
		String fraction = TypeUtils.getJsonString(itemData, "fraction");
		String name = TypeUtils.getJsonString(itemData, "value");
		// Stays false when fraction is null, so a tier without a range is always shown unselected.
		boolean isSelect = false;
		if (fraction != null) {
			try {
				// A range starting with the full-width '＞' has a strict lower bound only: "＞500"
				// selects experience 501 but not 500.
				if (fraction.indexOf("＞") == 0) {
					int lowerBound = Integer.parseInt(fraction.substring(1));
					if (experience > lowerBound) {
						isSelect = true;
					}
				} else {
					// Otherwise the range must be "low-high", with both ends inclusive: "100-200"
					// selects 100 and 200. A string with no '-' throws on strs[1], and non-numeric
					// parts throw NumberFormatException; both are caught below.
					String[] strs = fraction.split("-");
					int lowerBound = Integer.parseInt(strs[0]);
					int upperBound = Integer.parseInt(strs[1]);
					if (experience >= lowerBound && experience <= upperBound) {
						isSelect = true;
					}
				}
			} catch (Exception ex) {
				// Any parse failure is logged and the row falls back to unselected instead of
				// crashing the list.
				ErrorUtils.outErrorLog(ex);
				isSelect = false;
			}
		}
		if (isSelect) {
			// The labelled prefixes are followed by the user's experience value and this tier's
			// title.
			itemMyExperienceValueTextView.setText("我的经验值：" + experience);
			itemMyTitleValueTextView.setText("我的头衔：" + name);
			itemIntegralDetailsLeftImage.setSelected(true);
			itemMyExperienceTitleContentLayout.setVisibility(View.VISIBLE);
			itemRootView.setBackgroundColor(getResources().getColor(R.color.pass_through_mode_button_bg_color));
		} else {
			// The placeholder text is set while the details block is INVISIBLE. INVISIBLE still
			// reserves its space, so unselected rows keep the same height as the selected one.
			itemMyExperienceValueTextView.setText("我");
			itemMyTitleValueTextView.setText("我");
			itemIntegralDetailsLeftImage.setSelected(false);
			itemMyExperienceTitleContentLayout.setVisibility(View.INVISIBLE);
			itemRootView.setBackgroundColor(getResources().getColor(R.color.default_bg_color));
		}
		// Set in both branches, so the tier name and raw range string (possibly null) always show.
		itemIntegralDetailsNameText.setText(name);
		itemIntegralDetailsRightText.setText(fraction);
	}
}
