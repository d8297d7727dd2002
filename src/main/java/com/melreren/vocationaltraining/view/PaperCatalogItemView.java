/*
 * Shows one exam paper entry. loadData stores the position and JSON, writes the title and
 * formatted start time, and sets the status view from the status field. init must supply the
 * IItemView callback first, because a click on the status view forwards the position through it
 * when status is 1.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.iview.IItemView;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_paper_catalog)
public class PaperCatalogItemView extends LinearLayout{
	@ViewById ExamProgressStatusView examProgressStatusView;
	@ViewById
	TextView paperTitleText;
	@ViewById TextView paperDurationText;
	@ViewById TextView passingScoreText;
	/**
	 * Kept so that the click handler re-reads status from the object last loaded.
	 */
	private JSONObject currPaperJsonObject;
	IItemView iItemView;
	/**
	 * List index that is passed back through iItemView.itemClick.
	 */
	int position;

	public PaperCatalogItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaperCatalogItemView(Context context) {
		super(context);
	}

	public void init(IItemView iItemView){
		this.iItemView = iItemView;
	}

	public void loadData(int position, JSONObject paperJsonObject){
		this.position = position;
		currPaperJsonObject = paperJsonObject;
		paperTitleText.setText(TypeUtils.getJsonString(paperJsonObject, "subject", ""));
		paperDurationText.setText(getResources().getString(R.string.assignmentDurationStr,
				TypeUtils.getJsonString(paperJsonObject, "startTime", "")));
		int status = TypeUtils.getJsonInteger(paperJsonObject, "status");
		// Reset to visible first, because an earlier loadData with status 0 on this same view hid
		// it.
		examProgressStatusView.setVisibility(View.VISIBLE);
		// Status 0 hides the view, 2 passes the score, 1 passes -2 and any other value passes -1;
		// for example, status 2 with score 85 calls setStatus(85).
		if (status == 0){
			examProgressStatusView.setVisibility(View.GONE);
		}else if (status == 2){
			examProgressStatusView.setStatus(TypeUtils.getJsonInteger(paperJsonObject, "score"));
		}else if (status == 1){
			examProgressStatusView.setStatus(-2);
		}else{
			examProgressStatusView.setStatus(-1);
		}
	}


	@Click(R.id.examProgressStatusView)
	public void enterExamPage(){
		// Only status 1 opens the exam, and this requires init to have been called.
		if (TypeUtils.getJsonInteger(currPaperJsonObject, "status") == 1){
			iItemView.itemClick(position);
		}
	}


}
