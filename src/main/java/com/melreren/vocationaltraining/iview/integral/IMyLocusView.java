/*
 * Receives track (footprint) data as JSON or an error string, and inherits getToken and the IView
 * hooks.
 */
package com.melreren.vocationaltraining.iview.integral;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface IMyLocusView extends IUserView,IView {

    /**
     * 获取足迹数据
     * @param object
     */
    void trackDataSuccess(JSONObject object);
    void trackDataError(String error);
}
