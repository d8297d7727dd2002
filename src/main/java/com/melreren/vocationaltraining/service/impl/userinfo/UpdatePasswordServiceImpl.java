/*
 * Submits a password change as a POST carrying the view's token and routes the server reply to the
 * view set in init. The three strings go into the form unchanged, and nothing here compares the
 * new password with its confirmation. The result comes back through updatePasswordSuccess or
 * updatePasswordError.
 */
package com.melreren.vocationaltraining.service.impl.userinfo;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.userinfo.IUpdatePasswordView;
import com.melreren.vocationaltraining.service.userinfo.UpdatePasswordService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class UpdatePasswordServiceImpl implements UpdatePasswordService {

  IUpdatePasswordView iUpdatePasswordView;

  @Override
  public void init(IUpdatePasswordView iUpdatePasswordView) {
    this.iUpdatePasswordView = iUpdatePasswordView;
  }

  /**
   * AndroidAnnotations moves this onto a background thread, so the caller cannot read the result
   * directly.
   */
  @Background
  @Override
  public void updatePassword(String oldPassword, String newPassword, String confirmNewPassword) {
    // The map is built before the try block, so this setup is not covered by the error reporting
    // below. HashMap accepts null values.
    Map<String,String> para = new HashMap<String,String>();
    para.put("oldPassword",oldPassword);
    para.put("newPassword",newPassword);
    para.put("confirmNewPassword",confirmNewPassword);

    try {
      // Unlike the other endpoints in these services, this one uses https, and the view's token is
      // passed with the request.
      OkHttpClientManager.getInstance().post("https://api.training-host.example/user/updatePassword",
              iUpdatePasswordView.getToken(),
              para,
              new OkHttpClientManager.IBaseViewCallback(new BaseView(iUpdatePasswordView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                  iUpdatePasswordView.updatePasswordSuccess(jsonObject);
                }

                @Override
                public void responseError(String error) {
                  iUpdatePasswordView.updatePasswordError(error);
                }
              }));
    } catch (Exception e) {
      ErrorUtils.outErrorLog(e);
      // The exception is logged, and the view gets the fixed message only if isResponseResult() is
      // true.
      if (iUpdatePasswordView.isResponseResult()) {
        iUpdatePasswordView.updatePasswordError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
      }
    }
  }
}
