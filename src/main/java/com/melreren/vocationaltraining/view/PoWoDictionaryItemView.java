/*
 * A dictionary list row. loadData sets the title, description and url, and picks one of three
 * bundled images from the row position. Tapping the newsContentWrapRelative container opens the
 * detail screen with a fixed dictionary title and the stored url.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_po_wo_dictionary)
public class PoWoDictionaryItemView extends LinearLayout{
	@ViewById
	TextView itemPoWoDictionaryTitleText;
	@ViewById 
	TextView itemPoWoDictionaryContentText;
	@ViewById
	ImageView itemPoWoDictionaryImage;
	/**
	 * Filled by loadData; it is null if the row is tapped before any data is loaded.
	 */
	String contentUrl;
	
	public PoWoDictionaryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PoWoDictionaryItemView(Context context) {
		super(context);
	}
	
	@Click(R.id.newsContentWrapRelative)
	public void enterNewsDetail(){
		Intent intent = new Intent();
		// Uses the same named detail activity as the news rows, with only the title extra
		// differing.
		intent.setClassName(getContext(), "com.melreren.vocationaltraining.activity.NewsDetailActivity_");
		intent.putExtra("title", "嘉禾词典");
		intent.putExtra("contentUrl", contentUrl);
		getContext().startActivity(intent);
	}
	
	public void loadData(JSONObject itemJsonObject, int position, BitmapLoader bitmapLoader){
		// Unlike the news row, no default value is passed for subject and desc.
		itemPoWoDictionaryTitleText.setText(TypeUtils.getJsonString(itemJsonObject, "subject"));
		contentUrl = TypeUtils.getJsonString(itemJsonObject, "url");
		itemPoWoDictionaryContentText.setText(TypeUtils.getJsonString(itemJsonObject, "desc"));
		// Images cycle every three rows: positions 0 and 3 get img1, 4 gets img2 and 5 gets img3;
		// a negative position gives a negative remainder, so the image is left unchanged.
		if(position%3 == 0)
			itemPoWoDictionaryImage.setImageResource(R.drawable.dictionary_img1);
		else if(position%3 ==1)
			itemPoWoDictionaryImage.setImageResource(R.drawable.dictionary_img2);
		else if(position%3 ==2)
			itemPoWoDictionaryImage.setImageResource(R.drawable.dictionary_img3);
	}
}
