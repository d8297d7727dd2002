/*
 * Centered confirmation dialog built on the carry-out-assignment ask view. Confirming closes it
 * and asks the fragment, or else the activity, to run the fixed method
 * carryOutAnAssignmentAskDialogDetermine.
 */
package com.melreren.vocationaltraining.dialog.paper;

import android.content.Context;
import android.view.Gravity;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.dialog.BaseDialog;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.view.paper.CarryOutAnAssignmentAskView;
import com.melreren.vocationaltraining.view.paper.CarryOutAnAssignmentAskView_;

public class CarryOutAnAssignmentAskDialog extends BaseDialog  {
	CarryOutAnAssignmentAskView carryOutAnAssignmentAskView;
	
	BaseFragment baseFragment;
	
	public CarryOutAnAssignmentAskDialog(Context context) {
		super(context, R.style.baseDialogStyleTheme, true, Gravity.CENTER);
	}
	
	/**
	 * The fragment's context must be a BaseActivity. When set, the fragment receives the callback
	 * instead of the activity.
	 */
	public CarryOutAnAssignmentAskDialog(BaseFragment baseFragment){
		this(baseFragment.getContext());
		this.baseFragment=baseFragment;
	}
	
	public CarryOutAnAssignmentAskDialog(Context context, int theme, boolean isCover,
			int gravity) {
		super(context, theme, isCover, gravity);
	}

	@Override
	public void setContentView() {
		carryOutAnAssignmentAskView=CarryOutAnAssignmentAskView_.build(getContext());
		carryOutAnAssignmentAskView.setBaseDialogEventProcess(this);
		setContentView(carryOutAnAssignmentAskView);
	}

	/**
	 * Valid only after the dialog has been created, because the view is built in setContentView.
	 */
	public void setContentValue(String value) {
		carryOutAnAssignmentAskView.setContentValue(value);
	}
	
	@Override
	public void initBaseDialog() {
		super.initBaseDialog();
		// Outside touches are turned off here, after the base enabled them.
		setCanceledOnTouchOutside(false);
	}
	
	public void determine(){
		// Unlike the ask dialogs with a configurable method, this one always dispatches the same
		// method name after closing.
		cancel();
		
		if(baseFragment!=null){
			baseFragment.runMethod("carryOutAnAssignmentAskDialogDetermine");
		}else if(baseActivity!=null){
			baseActivity.runMethod("carryOutAnAssignmentAskDialogDetermine");
		}
	}
}
