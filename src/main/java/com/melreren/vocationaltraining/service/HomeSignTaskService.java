/*
 * Binds a sign-task view through init, then fetches sign records or submits a sign-in or leave
 * using a sign code.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.IHomeSignTaskView;

/**
 *      首页签到离开任务service
 * 
 */
public interface HomeSignTaskService {
	
	public void init(IHomeSignTaskView iHomeSignTaskView);
	/**
	 * 看着处场找课程的记录
	 */
	public void signRecording();
	/**
	 *   执行签到离开
	 * @param signParam 签到的编码
	 */
	public void executeSign(String signParam);
}
