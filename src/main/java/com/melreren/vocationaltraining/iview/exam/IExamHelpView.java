/*
 * Receives props-card data as JSON or an error message, and inherits token access and the IView
 * hooks.
 */
package com.melreren.vocationaltraining.iview.exam;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface IExamHelpView extends IView,IUserView {
    void propsCardSuccess(JSONObject object);
    void propsCardError(String msg);
}
