/*
 * Receives home data as JSON or an error message, and supplies the token.
 */
package com.melreren.vocationaltraining.iview;

import net.sf.json.JSONObject;

public interface IHomeView extends IView, IUserView {

    void loadHomeDataSuccess(JSONObject object);

    void loadHomeDataError(String msg);
}
