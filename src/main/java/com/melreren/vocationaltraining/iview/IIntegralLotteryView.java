/*
 * Receives the lottery result as JSON or an error message, and supplies the token.
 */
package com.melreren.vocationaltraining.iview;

import net.sf.json.JSONObject;

public interface IIntegralLotteryView extends IView, IUserView {

    void lotterySuccess(JSONObject object);
    void lotteryError(String msg);
}
