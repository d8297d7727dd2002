/*
 * Token-aware view where signUp takes a position and the sign-up result arrives as JSON or an
 * error string.
 */
package com.melreren.vocationaltraining.iview;

import net.sf.json.JSONObject;

public interface ITrainingBulletinView extends ITokenBaseView {

    /**
     * 报名
     * @param position
     */
    void signUp(int position);

    void signUpSuccess(JSONObject jsonObject);
    void signUpError(String error);
}
