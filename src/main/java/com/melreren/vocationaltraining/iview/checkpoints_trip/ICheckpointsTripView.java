/*
 * Distinct from the same-named interface in the parent package, this one receives trip detail as
 * JSON or an error message and supplies the token.
 */
package com.melreren.vocationaltraining.iview.checkpoints_trip;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface ICheckpointsTripView extends IUserView, IView {

    /**
     * 修行之路列表详情
     *
     * @param object
     */
    void checkpointsTripInfoSuccess(JSONObject object);

    void checkpointsTripInfoError(String msg);
}
