/*
 * Receives the result of submitting a suggestion as JSON or an error message, and supplies the
 * token.
 */
package com.melreren.vocationaltraining.iview.set_up;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface ISuggestView extends IView, IUserView {

    void suggestSuccess(JSONObject object);

    void suggestError(String msg);
}
