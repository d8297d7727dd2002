/*
 * Receives the version-check result as JSON or an error message, and inherits getToken and the
 * IView hooks.
 */
package com.melreren.vocationaltraining.iview.set_up;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface ICheckingVersionView extends IView, IUserView {

    /**
     * 检查版本
     * @param object
     */
    void checkingVersionSuccess(JSONObject object);
    void checkingVersionError(String msg);
}
