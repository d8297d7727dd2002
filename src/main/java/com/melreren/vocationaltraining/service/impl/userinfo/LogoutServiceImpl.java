/*
 * Posts a logout request carrying the current token and reports the outcome to the view given to
 * init. Unlike the other services here, the BaseView subclass goes straight to post instead of
 * through IBaseViewCallback, so this call depends on a post overload that accepts a BaseView.
 */
package com.melreren.vocationaltraining.service.impl.userinfo;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.userinfo.ILogoutView;
import com.melreren.vocationaltraining.service.userinfo.LogoutService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import java.util.HashMap;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class LogoutServiceImpl implements LogoutService {

  ILogoutView iLogoutView;

  @Override
  public void init(ILogoutView iLogoutView) {
    this.iLogoutView = iLogoutView;
  }

  /**
   * AndroidAnnotations runs this off the calling thread.
   */
  @Background
  @Override
  public void logout() {
    try {
      HashMap<String,String> para = new HashMap<String, String>();
      // This fixed pair is the only body entry; nothing from the view except the token is sent.
      para.put("aaa","bbb");
      OkHttpClientManager.getInstance().post("http://api.training-host.example/user/logout", iLogoutView.getToken(), para, new BaseView(iLogoutView) {
        @Override
        public void responseSuccess(JSONObject jsonObject) {
          iLogoutView.logoutSuccess(jsonObject);
        }

        @Override
        public void responseError(String error) {
          iLogoutView.logoutError(error);
        }
      });
    } catch (Exception e) {
      ErrorUtils.outErrorLog(e);
      // The exception is always logged, and logoutError with the fixed text follows only when
      // isResponseResult() is true.
      if (iLogoutView.isResponseResult()) {
        iLogoutView.logoutError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
      }
    }
  }
}
