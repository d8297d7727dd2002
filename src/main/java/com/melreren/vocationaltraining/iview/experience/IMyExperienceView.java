/*
 * Receives experience data as JSON or an error message, and inherits getToken and the IView hooks.
 */
package com.melreren.vocationaltraining.iview.experience;

import com.melreren.vocationaltraining.iview.IUserView;
import com.melreren.vocationaltraining.iview.IView;

import net.sf.json.JSONObject;

public interface IMyExperienceView extends IUserView, IView {

    void experienceDataSuccess(JSONObject object);

    void experienceDataError(String msg);
}
