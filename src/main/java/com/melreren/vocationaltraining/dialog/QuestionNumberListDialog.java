/*
 * Dialog anchored to the bottom of the screen that holds the question-number list view. It sets
 * its height to a fixed share of the display and uses the baseDialogAnimation window style.
 * refreshData passes the current answer state to the list.
 */
package com.melreren.vocationaltraining.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.iview.IQuestionNumberView;
import com.melreren.vocationaltraining.view.QuestionNumberListView;
import com.melreren.vocationaltraining.view.QuestionNumberListView_;

public class QuestionNumberListDialog extends BaseDialog {
	QuestionNumberListView questionNumberListView;
	public QuestionNumberListDialog(Context context) {
		super(context, R.style.baseDialogStyleTheme, true,Gravity.BOTTOM);
	}

	@Override
	public void setContentView() {
		questionNumberListView=QuestionNumberListView_.build(getContext());
		questionNumberListView.setBaseDialog(this);
		setContentView(questionNumberListView);
	}
	
	@Override
	protected void setAttributes(Window window,
			WindowManager.LayoutParams layoutpara) {
		// For example, a 1920-pixel-tall display gives 1920 * 0.55 = 1056 pixels; the int cast
		// drops any fraction. The width is left as the base set it.
		layoutpara.height=(int) (window.getWindowManager().getDefaultDisplay().getHeight()*0.55);
		window.setWindowAnimations(R.style.baseDialogAnimation);
	}
	/**
	 * 刷新显示数据
	 * @param iQuestionNumberView
	 * @param answeredCount
	 */
	public void refreshData(IQuestionNumberView iQuestionNumberView,int answeredCount) {
		// Refreshing before the dialog is created is ignored, since the list view does not exist
		// yet.
		if(questionNumberListView!=null){
			questionNumberListView.refreshData(iQuestionNumberView,answeredCount);
		}
	}

}
