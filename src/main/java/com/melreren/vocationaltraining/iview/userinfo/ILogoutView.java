/*
 * Callbacks that give a view either the logout result as a JSONObject or an error message string.
 */
package com.melreren.vocationaltraining.iview.userinfo;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface ILogoutView extends IUserView, IView{
	public void logoutSuccess(JSONObject logoutJson);
	public void logoutError(String msg);
}
