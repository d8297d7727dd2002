package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.IBaseView;

/**
 * 登陆service
 * 
 */
public interface LoginService {
	/**
	 * Binds the view that receives the login success or failure.
	 */
	public void init(IBaseView baseView);
	/**
	 * 登陆请求
	 * @param userName
	 * @param userPassword
	 */
	public void doLogin(String userName,String userPassword);
}
