/*
 * Receives the user's score as JSON or an error string, and inherits getToken and the IView hooks.
 */
package com.melreren.vocationaltraining.iview.integral;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface IMyIntegralView extends IUserView,IView {

    void userScoreSuccess(JSONObject object);

    void userScoreError(String error);
}
