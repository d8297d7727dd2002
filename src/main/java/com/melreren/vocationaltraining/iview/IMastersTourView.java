/*
 * Receives the checkpoints progress list as JSON or an error message, and also supplies the token.
 */
package com.melreren.vocationaltraining.iview;

import net.sf.json.JSONObject;

public interface IMastersTourView extends IView, IUserView {

    /**
     * 获取 checkpionts list列表
     * @param object
     */
    void checkpointsProgressSuccess(JSONObject object);
    void checkpointsProgressError(String errorMsg);
}
