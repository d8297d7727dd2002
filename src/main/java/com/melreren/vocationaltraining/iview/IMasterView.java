/*
 * Receives progress data as JSON or an error message, and also supplies the token.
 */
package com.melreren.vocationaltraining.iview;

import net.sf.json.JSONObject;

public interface IMasterView extends IView, IUserView {

    /**
     * 获取大师之路进度
     *
     * @param jsonObject
     */
    void masterProgressSuccess(JSONObject jsonObject);

    void masterProgressError(String msg);
}
