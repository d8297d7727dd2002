/*
 * Service contract pairing an init call that takes an IBasicDataView with a no-argument
 * getBasicData action.
 */
package com.melreren.vocationaltraining.service.userinfo;

import com.melreren.vocationaltraining.iview.userinfo.IBasicDataView;

public interface BasicDataService {
	/**
	 * 初始化数据
	 * */
	public void init(IBasicDataView iBasicDataView);
	
	/**
	 * 获取基础数据
	 * */
	public void getBasicData();
}
