/*
 * Shows one question-and-answer row: loadData puts the "subject" into the title and keeps the
 * "url". Tapping the row opens the news detail screen by class name, with a fixed title and that
 * url. contentUrl stays null until loadData has run.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_hundred_questions_encyclopedia)
public class HundredQuestionsEncyclopediaItemView extends LinearLayout {

	@ViewById
	TextView titleTextView;
	String contentUrl;

	public HundredQuestionsEncyclopediaItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HundredQuestionsEncyclopediaItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HundredQuestionsEncyclopediaItemView(Context context) {
		super(context);

	}

	@org.androidannotations.annotations.Click(R.id.itemRootView)
	public void enterNewsDetail() {
		Intent intent = new Intent();
		// The class is named by string, so renaming or moving NewsDetailActivity_ is not caught at
		// compile time.
		intent.setClassName(getContext(), "com.melreren.vocationaltraining.activity.NewsDetailActivity_");
		intent.putExtra("title", "百问百答");
		intent.putExtra("contentUrl", contentUrl);
		getContext().startActivity(intent);
	}

	public void loadData(JSONObject itemJsonObject, int position) {
		titleTextView.setText(TypeUtils.getJsonString(itemJsonObject, "subject"));
		contentUrl = TypeUtils.getJsonString(itemJsonObject, "url");
	}
}
