/*
 * Centered, dimmed dialog that shows a sign-task view built on the host activity and forwards JSON
 * data to it. It also keeps the fragment that created it.
 */
package com.melreren.vocationaltraining.dialog;

import android.content.Context;
import android.view.Gravity;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.fragment.HomeFragment;
import com.melreren.vocationaltraining.view.HomeSignTaskView;
import com.melreren.vocationaltraining.view.HomeSignTaskView_;

import net.sf.json.JSONObject;

public class HomeSignTaskDialog extends BaseDialog {
	HomeSignTaskView homeSignTaskView;
	HomeFragment homeFragment;
	public HomeSignTaskDialog(Context context,HomeFragment homeFragment) {
		super(context, R.style.baseDialogStyleTheme, true, Gravity.CENTER);
		this.homeFragment=homeFragment;
	}

	@Override
	public void setContentView() {
		// The view is built with the activity as its context and given this dialog so it can close
		// it.
		homeSignTaskView=HomeSignTaskView_.build(baseActivity);
		homeSignTaskView.setBaseDialog(this);
		setContentView(homeSignTaskView);
	}
	
	public void setDataJsonObject(JSONObject dataJsonObject){
		// Data passed before the dialog is created is dropped, because the view is only built in
		// onCreate.
		if(homeSignTaskView!=null){
			homeSignTaskView.loadData(dataJsonObject);
		}
	}

	@Override
	public void initBaseDialog() {
		super.initBaseDialog();
		// Because this runs after the base setup, the back key can no longer cancel the dialog.
		setCancelable(false);
	}
	
	public void cancelDialog(){
		cancel();
	}
}
