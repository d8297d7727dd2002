package com.melreren.vocationaltraining.iview;

import net.sf.json.JSONObject;

/**
 * Adds one success/error callback pair on top of IView's two methods.
 */
public interface IBaseView extends IView {

    /**
     * 成功
     *
     * @param jsonObject
     */
    void responseSuccess(JSONObject jsonObject);

    /**
     * 错误
     * @param errorMsg
     */
    void responseError(String errorMsg);
}
