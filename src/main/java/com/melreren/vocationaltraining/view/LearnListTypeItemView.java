/*
 * Renders one row in a selectable list of learning types whose selected position is held by a
 * LearnListTypeAdapter. loadData sets the row's text, sets a left icon from "imageResourcesId"
 * (icon_study_class1 when the key is absent) and marks the row selected when its position equals
 * the adapter's. It also enables the row from "isEnable" and hides the bottom border on the last
 * row. Clicking an enabled row stores its position in the adapter and calls notifyDataSetChanged,
 * so visible rows rebind and the newly chosen one shows as selected.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.LearnListTypeAdapter;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_learn_list_type)
public class LearnListTypeItemView extends LinearLayout {

    @ViewById
    TextView learnListTypeItemText;

    @ViewById
    View learnListTypeItemBorder;

    @ViewById
    View learnListTypeItemLayout;

    /**
     * Position from the latest loadData; rows are reused, so this changes on every bind and is
     * what itemClick reports.
     */
    int position;

    LearnListTypeAdapter learnListTypeAdapter;

    /**
     * Must be called before loadData, because the border check there reads the adapter's data list
     * without a null check.
     */
    public void setLearnListTypeAdapter(LearnListTypeAdapter learnListTypeAdapter) {
        this.learnListTypeAdapter = learnListTypeAdapter;
    }

    public LearnListTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LearnListTypeItemView(Context context) {
        super(context);
    }

    private JSONObject itemData;

    public void loadData(JSONObject itemData, int position) {
        this.position = position;
        this.itemData = itemData;
        learnListTypeItemText.setText(TypeUtils.getJsonString(itemData, "name"));
        // The JSON value is used directly as a drawable resource id, so it must name a drawable in
        // this app.
        learnListTypeItemText.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(TypeUtils.getJsonInteger(itemData, "imageResourcesId", R.drawable.icon_study_class1)), null,
                null, null);
        if (learnListTypeAdapter != null && position == learnListTypeAdapter.getSelectPosition()) {
            learnListTypeItemLayout.setSelected(true);
        } else {
            learnListTypeItemLayout.setSelected(false);
        }

        learnListTypeItemText.setEnabled(TypeUtils.getJsonBoolean(itemData, "isEnable", true));

        // Example: with 4 items, position 3 hides its border and positions 0 to 2 show theirs.
        if (position == TypeUtils.getJsonArraySize(learnListTypeAdapter.getDataList()) - 1) {
            learnListTypeItemBorder.setVisibility(View.INVISIBLE);
        } else {
            learnListTypeItemBorder.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.learnListTypeItemLayout)
    public void itemClick() {
        // Reads the flag from the data rather than from the TextView; the default of true makes
        // rows without the key clickable.
        boolean isEnable = TypeUtils.getJsonBoolean(itemData, "isEnable", true);
        if (isEnable && learnListTypeAdapter != null) {
            learnListTypeAdapter.setSelectPosition(position);
            learnListTypeAdapter.notifyDataSetChanged();
        }
    }

}
