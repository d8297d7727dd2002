/*
 * Binds the user info view through init, then fetches the user's profile or uploads an avatar from
 * an image path.
 */
package com.melreren.vocationaltraining.service;

import com.melreren.vocationaltraining.iview.IMyUserInfoView;

/**
 * 所有个人资料相关
 * 
 */
public interface MyUserInfoService {
	public void init(IMyUserInfoView iMyUserInfoView);
	/**
	 * 获取用户信息
	 */
	public void getUserInfo();
	
	/**
	 * 上传头像
	 * @param path 图片的路径
	 */
	public void uploadAvatar(String path);
}
