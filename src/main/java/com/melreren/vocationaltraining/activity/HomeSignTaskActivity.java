/*
 * Shows the sign-in task screen for home sign-ins. On start it binds the service and the custom
 * view to this activity and requests the sign-in record. A sign-in starts from the view through
 * executeSign. When it succeeds, the record is requested again and the earned points are shown.
 * Leaving the screen, whether by back or by cancelling the dialog, opens the answer-task activity
 * before this one closes.
 */
package com.melreren.vocationaltraining.activity;

import android.content.Intent;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.dialog.interfaces.BaseDialogEventProcess;
import com.melreren.vocationaltraining.iview.IHomeSignTaskView;
import com.melreren.vocationaltraining.service.HomeSignTaskService;
import com.melreren.vocationaltraining.service.impl.HomeSignTaskServiceImpl;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.HomeSignTaskView;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_home_sign_task)
public class HomeSignTaskActivity extends BaseActivity implements
		IHomeSignTaskView, BaseDialogEventProcess {

	@ViewById
	HomeSignTaskView homeSignTaskView;
	@Bean(HomeSignTaskServiceImpl.class)
	HomeSignTaskService homeSignTaskService;

	/**
	 * The service must be initialized with this activity before signRecording is called, because
	 * the records come back through signRecordingSuccess or signRecordingError on this activity.
	 */
	@AfterViews
	public void initView() {
		this.homeSignTaskService.init(this);
		this.homeSignTaskView.setBaseDialog(this);
		this.homeSignTaskView.setiHomeSignTaskView(this);
		
		this.homeSignTaskService.signRecording();
	}

	@Override
	@UiThread
	public void executeSignSuccess(JSONObject jsonObject) {
		cancelOperatingProgressDialog();

		JSONObject dataJsonObject = TypeUtils.getJsonObject(jsonObject, "data");
		
		// Asks for the sign-in record again so the view reloads with the new day marked.
		this.homeSignTaskService.signRecording();
		int common_award = TypeUtils.getJsonInteger(dataJsonObject,"common_award");
		// Only special_award has a default of 0. For example, data with common_award 5 and no
		// special_award gives a dialog showing 5.
		int special_award = TypeUtils.getJsonInteger(dataJsonObject,"special_award", 0);
		StringBuffer messageContent = new StringBuffer();
		messageContent.append("恭喜获得奖励积分：");
		messageContent.append(common_award + special_award);
		showCancelAskDialog(messageContent.toString(), "恭喜！签到成功", null);
	}

	@Override
	@UiThread
	public void executeSignError(String error) {
		cancelOperatingProgressDialog();
		alertMessage(error);
	}

	@Override
	@UiThread
	public void signRecordingSuccess(JSONObject jsonObject) {

		this.homeSignTaskView.loadData(TypeUtils.getJsonObject(jsonObject,
				"data"));
	}

	@Override
	@UiThread
	public void signRecordingError(String error) {
		cancelOperatingProgressDialog();
		alertMessage(error);
	}

	@Override
	public boolean isResponseSignResult() {
		return isResponseResult();
	}
	
	@Override
	public void executeSign(String day) {
		// The progress dialog shown here is closed by executeSignSuccess or executeSignError.
		showOperatingProgressDialog("签到中...");
		this.homeSignTaskService.executeSign(day);
	}

	@Override
	public void responseSuccess(JSONObject jsonObject) {

	}

	@Override
	public void responseError(String error) {

	}

	/**
	 * Cancelling the dialog takes the same route as a back click, so it also opens the answer-task
	 * screen.
	 */
	public void cancelDialog() {
		backClick();
	}

	@Override
	public void backClick() {
		Intent intent = new Intent();
		// Starts the answer-task activity by class name before the inherited back handling runs.
		intent.setClassName(this,"com.melreren.vocationaltraining.activity.HomeAnswerTaskActivity_");
		startActivity(intent);
		super.backClick();
	}

	public void retroactiveOperating() {
		this.homeSignTaskView.retroactiveOperating();
	}

}
