/*
 * Shows one selectable row of a list, displaying the "name" field of the row's JSON object.
 */
package com.melreren.vocationaltraining.view.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_listview_select)
public class ItemListViewSelectView extends LinearLayout
{
	@ViewById
	TextView itemTextView;
	
	public ItemListViewSelectView(Context context)
	{
		super(context);
	}

	public ItemListViewSelectView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * position is unused, and the text comes only from the "name" key. This is the key that
	 * ListViewSelectDialogView.stringArrayToJsonArray writes.
	 */
	public void loadData(int position,JSONObject itemData)
	{
		itemTextView.setText(TypeUtils.getJsonString(itemData, "name"));
	}

}
