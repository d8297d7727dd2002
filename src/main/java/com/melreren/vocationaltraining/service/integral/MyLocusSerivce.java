/*
 * Service contract pairing an init call that takes an IMyLocusView with a no-argument trackData
 * action.
 */
package com.melreren.vocationaltraining.service.integral;

import com.melreren.vocationaltraining.iview.integral.IMyLocusView;

public interface MyLocusSerivce {
	/**
	 * 初始化数据
	 * */
	public void init(IMyLocusView iView);
	
	/**
	 * 跟踪关卡数据
	 * */
	public void trackData();
}
