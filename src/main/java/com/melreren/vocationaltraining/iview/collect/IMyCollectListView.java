/*
 * Receives the user's collection list as JSON or an error message, and supplies the token.
 */
package com.melreren.vocationaltraining.iview.collect;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface IMyCollectListView extends IUserView,IView {

    void myCollectListSuccess(JSONObject object);

    void myCollectListError(String msg);
}
