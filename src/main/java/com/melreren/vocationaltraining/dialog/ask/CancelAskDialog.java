/*
 * Confirmation dialog for cancelling an answer, reusing the carry-out-assignment ask view with a
 * caller-set title and content. On confirm it closes itself, then asks the owning fragment, or
 * else the activity, to run the method named by setRunMethod.
 */
package com.melreren.vocationaltraining.dialog.ask;

import android.content.Context;
import android.view.Gravity;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.dialog.BaseDialog;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.view.paper.CarryOutAnAssignmentAskView;
import com.melreren.vocationaltraining.view.paper.CarryOutAnAssignmentAskView_;

/**
 * 取消回答确认
 * 
 */
public class CancelAskDialog extends BaseDialog  {
	CarryOutAnAssignmentAskView carryOutAnAssignmentAskView;
	String runMethod;

	BaseFragment baseFragment;

	public CancelAskDialog(Context context) {
		super(context, R.style.baseDialogStyleTheme, true, Gravity.CENTER);
	}

	/**
	 * The fragment's context must be a BaseActivity for the base cast to succeed. Once set, the
	 * fragment takes precedence over the activity when dispatching.
	 */
	public CancelAskDialog(BaseFragment baseFragment) {
		this(baseFragment.getContext());
		this.baseFragment = baseFragment;
	}

	@Override
	public void setContentView() {
		carryOutAnAssignmentAskView = CarryOutAnAssignmentAskView_
				.build(getContext());
		carryOutAnAssignmentAskView.setBaseDialogEventProcess(this);
		setContentView(carryOutAnAssignmentAskView);
	}

	/**
	 * Call this and setTitileValue only after the dialog is created (shown); the view is built in
	 * setContentView and is null before then.
	 */
	public void setContentValue(String value) {
		carryOutAnAssignmentAskView.setContentValue(value);
	}


	public void setTitileValue(String titileValue) {
		carryOutAnAssignmentAskView.setTitleValue(titileValue);
	}

	@Override
	public void initBaseDialog() {
		super.initBaseDialog();
		// Applied after the base setup, so outside touches no longer close this dialog.
		setCanceledOnTouchOutside(false);
	}

	public void setRunMethod(String runMethod) {
		this.runMethod = runMethod;
	}

	public void determine() {
		// The dialog closes first. If no run method was set, it only closes.
		cancel();

		if (runMethod != null) {
			if (baseFragment != null) {
				baseFragment.runMethod(runMethod);
			} else if (baseActivity != null) {
				baseActivity.runMethod(runMethod);
			}
		}
	}
}
