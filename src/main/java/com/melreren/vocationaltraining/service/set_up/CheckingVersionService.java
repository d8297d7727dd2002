/*
 * Service contract pairing an init call that takes an ICheckingVersionView with a no-argument
 * checkingVersion action.
 */
package com.melreren.vocationaltraining.service.set_up;

import com.melreren.vocationaltraining.iview.set_up.ICheckingVersionView;

public interface CheckingVersionService {
	/**
	 * 初始化数据
	 * */
	public void init(ICheckingVersionView iCheckingVersionView);
	
	/**
	 * 检查版本
	 * */
	public void checkingVersion();
}
