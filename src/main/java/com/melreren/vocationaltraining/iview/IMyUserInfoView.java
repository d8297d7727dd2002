/*
 * Token-aware profile view where cutOutPhoto triggers an avatar change and the avatar upload
 * result arrives as JSON or error text.
 */
package com.melreren.vocationaltraining.iview;

import net.sf.json.JSONObject;

public interface IMyUserInfoView extends ITokenBaseView {

    /**
     * 修改头像
     */
    void cutOutPhoto();

    void uploadAvatarSuccess(JSONObject jsonObject);

    void uploadAvatarError(String errorMsg);

}
