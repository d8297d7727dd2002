/*
 * Callbacks that give a view either the password-update result as a JSONObject or an error message
 * string.
 */
package com.melreren.vocationaltraining.iview.userinfo;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface IUpdatePasswordView extends IUserView, IView{
	public void updatePasswordSuccess(JSONObject updatePasswordJson);
	public void updatePasswordError(String msg);
}
