/*
 * Binds the points view through init, then fetches the current user's score.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.integral.IMyIntegralView;

/**
 * 我的积分主表service
 * 
 */
public interface MyIntegralService {
	
	public void init(IMyIntegralView iIntegralView);
	/**
	 *   获取用户积分
	 */
	public void getUserScore();
}
