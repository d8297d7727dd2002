/*
 * Receives the result of creating a paper as JSON or as an error message, and supplies the token.
 */
package com.melreren.vocationaltraining.iview;

import net.sf.json.JSONObject;

public interface ICoursewarePaperView extends IView,IUserView {
    void createPaperSuccess(JSONObject object);
    void createPaperError(String msg);
}
