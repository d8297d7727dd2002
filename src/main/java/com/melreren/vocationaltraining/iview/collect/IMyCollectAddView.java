/*
 * Receives the result of adding an item to the user's collection as JSON or an error message, and
 * supplies the token.
 */
package com.melreren.vocationaltraining.iview.collect;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface IMyCollectAddView extends IUserView, IView {

    /**
     * 添加到我的收藏
     * @param object
     */
    void addCollectSuccess(JSONObject object);
    void addCollectError(String msg);
}
