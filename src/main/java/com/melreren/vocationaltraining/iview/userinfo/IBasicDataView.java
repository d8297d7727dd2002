/*
 * Callbacks that give a view either the basic-data result as a JSONObject or an error message
 * string.
 */
package com.melreren.vocationaltraining.iview.userinfo;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface IBasicDataView extends IUserView, IView{
	public void basicDataSuccess(JSONObject basicDataJson);
	public void basicDataError(String msg);
}
