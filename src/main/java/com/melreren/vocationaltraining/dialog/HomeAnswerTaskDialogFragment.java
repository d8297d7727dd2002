/*
 * Centered, dimmed dialog that passes a JSON object on to a home answer-task view when one is
 * attached.
 */
package com.melreren.vocationaltraining.dialog;

import android.content.Context;
import android.view.Gravity;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.service.HomeAnswerTaskService;
import com.melreren.vocationaltraining.view.HomeAnswerTaskView;

import net.sf.json.JSONObject;

public class HomeAnswerTaskDialogFragment extends BaseDialog {
	HomeAnswerTaskView homeAnswerTaskView;
	
	public HomeAnswerTaskDialogFragment(Context context) {
		super(context, R.style.baseDialogStyleTheme, true, Gravity.CENTER);
	}
	

	@Override
	public void setContentView() {
	}
	
	public void setHomeAnswerTaskService(HomeAnswerTaskService homeAnswerTaskService){
	}
	public void loadData(JSONObject dataJsonObject){
		// The null check lets loadData be called at any time without failing when no view is
		// attached.
		if(homeAnswerTaskView!=null){
			homeAnswerTaskView.loadData(dataJsonObject);
		}
	}
}
