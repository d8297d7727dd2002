/*
 * Help popup shown as a drop-down below an anchor view. The help view and the PopupWindow are
 * built on the first show and reused after that. Any event the view reports closes the popup, then
 * is forwarded as a method name to the fragment, or else to the activity.
 */
package com.melreren.vocationaltraining.dialog.paper;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.dialog.interfaces.BaseDialogEventProcess;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.utils.LogUtils;
import com.melreren.vocationaltraining.view.paper.ExamHelpView;
import com.melreren.vocationaltraining.view.paper.ExamHelpView_;

public class ExamHelpPopupWindow implements BaseDialogEventProcess {
	ExamHelpView examHelpView;
	
	PopupWindow popupWindow;
	BaseFragment baseFragment;
	BaseActivity baseActivity;
	
	public ExamHelpPopupWindow( BaseFragment baseFragment) {
		this.baseFragment=baseFragment;
		// The activity is taken from the fragment because the help view is built with the activity
		// as its context.
		this.baseActivity=baseFragment.getBaseActivity();
	}
	
	public ExamHelpPopupWindow(BaseActivity activity) {
		this.baseActivity=activity;
	}


	
	public void show(View view){
		if(popupWindow==null){
			// The anchor width is read only on the first show. It is 0 if the anchor has not been
			// laid out yet, in which case the view keeps its own child width.
			int width = view.getWidth();
			LogUtils.println("宽度"+width);
			examHelpView=ExamHelpView_.build(baseActivity);
			examHelpView.setBaseDialogEventProcess(this);
			if(width>0){
				examHelpView.setChildWidth(width);
			}
			  
			// The fourth argument makes the popup focusable, so it takes input focus while shown.
			popupWindow=new PopupWindow(examHelpView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);    
			popupWindow.setTouchable(true);    
			// 如果不设置PopupWindow的背景，有些版本就会出现一个问题：无论是点击外部区域还是Back键都无法dismiss弹框   
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));			  
		}
		// 设置好参数之后再show
		popupWindow.showAsDropDown(view); 
	}
	
	/**
	 * Returns false before the first show, since no popup exists yet.
	 */
	public boolean isShowing(){
		if(popupWindow!=null){
			return popupWindow.isShowing();
		}else{
			return false;
		}
	}
	
	
	/**
	 * Does nothing before the first show; afterwards it only hides the reusable popup.
	 */
	public void cancel(){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}

	@Override
	public void runMethod(String methodName) {
		// The popup is closed before forwarding, so the receiving method runs with the help
		// already hidden.
		cancel();
		if(baseFragment!=null){
			baseFragment.runMethod(methodName);
		}else if(baseActivity!=null){
			baseActivity.runMethod(methodName);
		}
	}
}
