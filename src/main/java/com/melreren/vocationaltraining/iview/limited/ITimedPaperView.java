/*
 * Receives the created paper as JSON or an error message, and inherits getToken and the IView
 * hooks.
 */
package com.melreren.vocationaltraining.iview.limited;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface ITimedPaperView extends IView,IUserView {

    void createPapperSuccess(JSONObject object);

    void createPapperError(String msg);
}
