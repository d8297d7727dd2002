/*
 * Receives the result of deleting a collection entry as JSON or an error message, and supplies the
 * token.
 */
package com.melreren.vocationaltraining.iview.collect;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface IMyCollectDeleteView extends IUserView, IView {

    /**
     * 删除我的收藏
     * @param object
     */
    void deleteCollectSuccess(JSONObject object);
    void deleteCollectError(String msg);
}
