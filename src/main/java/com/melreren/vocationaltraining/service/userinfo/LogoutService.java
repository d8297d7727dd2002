/*
 * Service contract pairing an init call that takes an ILogoutView with a no-argument logout
 * action.
 */
package com.melreren.vocationaltraining.service.userinfo;

import com.melreren.vocationaltraining.iview.userinfo.ILogoutView;

public interface LogoutService {
	/**
	 * 初始化数据
	 * */
	public void init(ILogoutView iLogoutView);
	
	/**
	 * 注销用户
	 * */
	public void logout();
}
