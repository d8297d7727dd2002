/*
 * Token-aware view for an answer task, with a success/error callback pair for loading the question
 * list and another for submitting answers. isResponseAnswerResult is a flag separate from the
 * inherited isResponseResult.
 */
package com.melreren.vocationaltraining.iview;

import net.sf.json.JSONObject;

public interface IHomeAnswerTaskView extends ITokenBaseView {

    /**
     * 获取问题列表
     *
     * @param object
     */
    void getQuestionListSuccess(JSONObject object);

    void getQuestionListError(String msg);

    /**
     * 提交答案
     *
     * @param object
     */
    void submitAnswerSuccesss(JSONObject object);

    void submitAnswerError(String msg);

    /**
     * 是否响应答题请求
     *
     * @return
     */
    boolean isResponseAnswerResult();
}
