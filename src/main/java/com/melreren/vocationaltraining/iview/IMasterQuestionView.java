/*
 * Receives a paper's question list as JSON or an error message, and also supplies the token.
 */
package com.melreren.vocationaltraining.iview;

import net.sf.json.JSONObject;

public interface IMasterQuestionView extends IView, IUserView {

    /**
     * 获取试卷问题
     * @param jsonObject
     */
    void getQuestionListSuccess(JSONObject jsonObject);
    void getQuestionListError(String msg);
}
