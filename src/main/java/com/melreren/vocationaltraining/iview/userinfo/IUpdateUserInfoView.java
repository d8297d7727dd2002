/*
 * Callbacks that give a view either the updated user info as a JSONObject or an error message
 * string.
 */
package com.melreren.vocationaltraining.iview.userinfo;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface IUpdateUserInfoView extends IUserView, IView{
	public void updateUserInfoSuccess(JSONObject userInfoJson);
	public void updateUserInfoError(String msg);
}
