/*
 * Token-aware view for sign-in, with callbacks for the sign record and for executing a sign.
 * executeSign takes a day string, and isResponseSignResult is a flag separate from the inherited
 * isResponseResult.
 */
package com.melreren.vocationaltraining.iview;

import net.sf.json.JSONObject;

public interface IHomeSignTaskView extends ITokenBaseView {
    /**
     * 签到记录
     *
     * @param jsonObject
     */
    void signRecordingSuccess(JSONObject jsonObject);

    void signRecordingError(String errorMsg);

    /**
     * 执行签到
     */
    void executeSign(String day);

    /**
     * 执行签到成功
     */
    void executeSignSuccess(JSONObject jsonObject);

    void executeSignError(String errorMsg);

    /**
     * 是否响应签到数据
     * @return
     */
    boolean isResponseSignResult();
}
