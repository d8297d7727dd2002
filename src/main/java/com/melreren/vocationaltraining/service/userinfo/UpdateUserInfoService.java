/*
 * Service contract pairing an init call that takes an IUpdateUserInfoView with updateUserInfo,
 * which receives the changed fields as a json-lib JSONArray.
 */
package com.melreren.vocationaltraining.service.userinfo;

import com.melreren.vocationaltraining.iview.userinfo.IUpdateUserInfoView;

import net.sf.json.JSONArray;

public interface UpdateUserInfoService {
	/**
	 * 初始化数据
	 * */
	public void init(IUpdateUserInfoView iUpdateUserInfoView);
	
	/**
	 * 更新用户信息
	 * */
	public void updateUserInfo(JSONArray userInfos);
}
