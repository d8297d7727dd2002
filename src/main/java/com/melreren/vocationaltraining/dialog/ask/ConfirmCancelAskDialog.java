/*
 * Confirm/cancel dialog with a caller-set title and content. Confirming closes it and dispatches a
 * method name to the owning fragment, or else the activity. The default name is
 * confirmCancelAskDialogDetermineClick.
 */
package com.melreren.vocationaltraining.dialog.ask;

import android.content.Context;
import android.view.Gravity;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.dialog.BaseDialog;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.view.dialog.ConfirmCancelAskDialogView;
import com.melreren.vocationaltraining.view.dialog.ConfirmCancelAskDialogView_;

public class ConfirmCancelAskDialog extends BaseDialog  {
	ConfirmCancelAskDialogView confirmCancelAskDialogView;
	String runMethod;
	
	BaseFragment baseFragment;
	
	public ConfirmCancelAskDialog(Context context) {
		this(context, R.style.baseDialogStyleTheme, true, Gravity.CENTER);
	}
	
	public ConfirmCancelAskDialog(BaseFragment baseFragment){
		this(baseFragment.getContext());
		this.baseFragment=baseFragment;
	}
	
	/**
	 * The full constructor lets subclasses or callers choose another theme, dimming or gravity.
	 */
	public ConfirmCancelAskDialog(Context context, int theme, boolean isCover,
			int gravity) {
		super(context, theme, isCover, gravity);
	}


	public void setRunMethod(String runMethod){
		this.runMethod=runMethod;
	}
	@Override
	public void setContentView() {
		confirmCancelAskDialogView=ConfirmCancelAskDialogView_.build(getContext());
		confirmCancelAskDialogView.setBaseDialogEventProcess(this);
		setContentView(confirmCancelAskDialogView);
	}

	/**
	 * Like the setContent overloads, this needs the view, which exists only after the dialog has
	 * been created.
	 */
	public void setTitleAndContent(String title,String content) {
		confirmCancelAskDialogView.setTitleAndContent(title, content);
	}

	/**
	 * Uses a fixed default title, the string passed on the next line.
	 */
	public void setContent(String content){
		setContent(content, "请选择");
	}
	
	/**
	 * The arguments are content first, then title, the reverse of setTitleAndContent.
	 */
	public void setContent(String content,String title){
		confirmCancelAskDialogView.setTitleAndContent(title, content);
	}
	
	
	
	public void determine(){
		// The default is stored in the field, so later confirmations reuse it unless setRunMethod
		// changes it.
		if(runMethod==null){
			runMethod="confirmCancelAskDialogDetermineClick";
		}
		
		cancel();
		
		if(baseFragment!=null){
			baseFragment.runMethod(runMethod);
		}else if(baseActivity!=null){
			baseActivity.runMethod(runMethod);
		}
	}
}
