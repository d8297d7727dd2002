/*
 * Binds a token view through init, then fetches the asynchronous data for the page shown after
 * startup.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.ITokenBaseView;

/**
 * 启动第二个获取相关数据
 * 
 */
public interface StartupService {
	
	public void init(ITokenBaseView iTokenBaseView);
	/**
	 * 获取启动后页面的异步数据
	 */
	public void getStartupData();
}
