/*
 * Shows a row with a label and six medal icons. Each icon is drawn faint unless its code appears
 * in the item's "value" array. The label comes from "showValue".
 */
package com.melreren.vocationaltraining.view.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_my_user_info_medals_data)
public class ItemMyUserInfoMedalsDataView extends LinearLayout
{
	@ViewById
	TextView itemMyUserInfoDataName;
	
	@ViewById
	ImageView medalBrandImage;
	
	@ViewById
	ImageView medalGoodsImage;
	
	@ViewById
	ImageView medalImage;
	
	@ViewById
	ImageView medalRepairImage;
	
	@ViewById
	ImageView medalSalesImage;

	@ViewById
	ImageView medalServiceImage;

	public ItemMyUserInfoMedalsDataView(Context context)
	{
		super(context);
	}

	public ItemMyUserInfoMedalsDataView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void loadData(int position,JSONObject itemData)
	{
		JSONArray medals = TypeUtils.getJsonArray(itemData, "value");
		
		itemMyUserInfoDataName.setText(TypeUtils.getJsonString(itemData, "showValue"));
		
		// Every icon is reset to the faint alpha of 90 first, so highlights from an earlier
		// loadData call do not stay on this view.
		medalBrandImage.setAlpha(90);
		medalGoodsImage.setAlpha(90);
		medalImage.setAlpha(90);
		medalRepairImage.setAlpha(90);
		medalSalesImage.setAlpha(90);
		medalServiceImage.setAlpha(90);
		
		// Codes 1 to 6 each light one icon at full alpha; other values are ignored and repeats are
		// harmless. For example, [1, 4] lights medalImage and medalSalesImage and leaves the other
		// four at 90.
		for(int i = 0;i < TypeUtils.getJsonArraySize(medals);i++)
		{
			int itemMedal = TypeUtils.getJsonInteger(medals, i);
			
			if(itemMedal == 1)
			{
				medalImage.setAlpha(255);
			}
			else if(itemMedal == 2)
			{
				medalRepairImage.setAlpha(255);
			}
			else if(itemMedal == 3)
			{
				medalServiceImage.setAlpha(255);
			}
			else if(itemMedal == 4)
			{
				medalSalesImage.setAlpha(255);
			}
			else if(itemMedal == 5)
			{
				medalGoodsImage.setAlpha(255);
			}
			else if(itemMedal == 6)
			{
				medalBrandImage.setAlpha(255);
			}
		}
	}

}
