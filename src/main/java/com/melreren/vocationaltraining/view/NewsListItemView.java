/*
 * One row of a news list. loadData fills the title, description and image from a JSON object and
 * keeps its url. A tap on the row container opens the news detail screen with that url.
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

@EViewGroup(R.layout.item_news)
public class NewsListItemView extends LinearLayout{
	@ViewById
	TextView newsTitleText;
	@ViewById
	TextView newsContentText;
	@ViewById
	ImageView newsContentImage;
	/**
	 * Written by loadData for the click handler; it stays null if the row is tapped before
	 * loadData runs.
	 */
	String contentUrl;

	public NewsListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsListItemView(Context context) {
		super(context);
	}


	@Click(R.id.newsContentWrapRelative)
	public void enterNewsDetail(){
		Intent intent = new Intent();
		// The target activity is named by a string, so a renamed class fails only when
		// startActivity runs.
		intent.setClassName(getContext(), "com.melreren.vocationaltraining.activity.NewsDetailActivity_");
		intent.putExtra("title", "嘉禾新闻");
		intent.putExtra("contentUrl", contentUrl);
		getContext().startActivity(intent);
	}

	public void loadData(JSONObject newseJsonObject, BitmapLoader bitmapLoader){
		// Title and desc fall back to "" when missing; url and image use the lookup overload
		// without a default.
		newsTitleText.setText(TypeUtils.getJsonString(newseJsonObject, "subject", ""));
		contentUrl = TypeUtils.getJsonString(newseJsonObject, "url");
		newsContentText.setText(TypeUtils.getJsonString(newseJsonObject, "desc", ""));
		// Image loading is delegated to the loader that the caller passes on each call.
		bitmapLoader.displayImage(TypeUtils.getJsonString(newseJsonObject, "image"), newsContentImage);
	}

}
