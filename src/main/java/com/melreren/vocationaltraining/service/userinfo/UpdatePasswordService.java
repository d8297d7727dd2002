/*
 * Service contract pairing an init call that takes an IUpdatePasswordView with updatePassword,
 * which receives the old password, the new password and its confirmation as three strings.
 */
package com.melreren.vocationaltraining.service.userinfo;

import com.melreren.vocationaltraining.iview.userinfo.IUpdatePasswordView;

public interface UpdatePasswordService {
	/**
	 * 初始化数据
	 * */
	public void init(IUpdatePasswordView iUpdatePasswordView);
	
	/**
	 * 更新密码
	 * */
	public void updatePassword(String oldPassword, String newPassword, String confirmPassword);
}
