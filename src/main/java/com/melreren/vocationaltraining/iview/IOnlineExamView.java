/*
 * Token-aware exam view that receives the answer-submission result as JSON or an error string.
 */
package com.melreren.vocationaltraining.iview;

import net.sf.json.JSONObject;

public interface IOnlineExamView extends ITokenBaseView {
    /**
     * 提交答案成功
     *
     * @param object
     */
    void submitAnswersSuccess(JSONObject object);

    void submitAnswersError(String error);
}
