/*
 * Login screen. submitClick rejects an empty name or password; otherwise it shows a progress
 * dialog and asks loginService to log in. responseSuccess stores the token, drops the cached home
 * data, caches the user name and moves on to the home screen. responseError closes the dialog and
 * shows the message.
 */
package com.melreren.vocationaltraining.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.iview.IBaseView;
import com.melreren.vocationaltraining.service.LoginService;
import com.melreren.vocationaltraining.service.impl.LoginServiceImpl;
import com.melreren.vocationaltraining.utils.ACache;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 登陆界面
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements IBaseView{
	
	@ViewById
	EditText loginEditName,loginEditPassword;
	@Bean(LoginServiceImpl.class)
	LoginService loginService;
	@AfterViews
	public void initView(){
		// The service reports back through this activity's IBaseView callbacks.
		loginService.init(this);
		aCache = ACache.get(this);
	}
	/**
	 * 忘记密码点击事件
	 */
	public void forgotPasswordClick(View view){
		alertMessage(R.string.forgotPasswordAlertStr);
	}
	/**
	 * Kept from submitClick so that responseSuccess can cache the name that was used to log in.
	 */
	String userName;
	/**
	 * 登陆提交点击事件
	 */
	public void submitClick(View view){
		userName = loginEditName.getText().toString();
		String passWord = loginEditPassword.getText().toString();
		// Only an exactly empty string is rejected; a name made of spaces still goes to the
		// service.
		if(userName == null || "".equals(userName)){
			alertMessage(R.string.inputNameErrorStr);
		}else if(passWord == null || "".equals(passWord)){
			alertMessage(R.string.inputPassWordErrorStr);
		}else{
			showProgressDialog("登录中...");
			loginService.doLogin(userName, passWord);
		}
	}
	
	@UiThread
	@Override
	public void responseSuccess(JSONObject jsonObject) {
		cancelProgressDialog();
		JSONObject dataJson = TypeUtils.getJsonObject(jsonObject, "data");
		// The token is null when the data object has no token field.
		setToken(TypeUtils.getJsonString(dataJson,"token",null));
		// Removed so that no cached home data from an earlier login is left behind.
		aCache.remove("homeDataCache");
		aCache.put("userName", userName);
		alertMessage("登录成功!");
		enterHome();
	}
	public void enterHome(){
		// Reuses the launching intent, extras included, with HomeActivity_ as its new target;
		// finish then closes the login screen.
		Intent intent = getIntent();
		intent.setClassName(this,"com.melreren.vocationaltraining.activity.HomeActivity_");
		startActivity(intent);
		finish();
	}
	
	ACache aCache;
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}
	
	@UiThread
	@Override
	public void responseError(String error) {
		cancelProgressDialog();
		// A null error closes the dialog without showing any message.
		if(error != null)
		alertMessage(error);
	}
	
	@Override
	public boolean isResponseResult() {
		// Results are wanted only while the activity is not finishing.
		return !isFinishing();
	}
	
}
