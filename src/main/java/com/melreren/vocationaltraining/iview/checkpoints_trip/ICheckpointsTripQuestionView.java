/*
 * Receives a checkpoint trip's question list as JSON or an error message, and inherits getToken
 * along with the IView hooks.
 */
package com.melreren.vocationaltraining.iview.checkpoints_trip;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface ICheckpointsTripQuestionView extends IUserView,IView {

    /**
     * 获取问题列表
     * @param object
     */
    void getQuestionListSuccess(JSONObject object);
    void getQuestionListError(String msg);
}
