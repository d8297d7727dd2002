/*
 * Asks the server for its latest version record and passes the result back to the view that init
 * stored. init must run before checkingVersion. The request reads the token from that view, and
 * every outcome is reported to the same view.
 */
package com.melreren.vocationaltraining.service.impl.set_up;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.set_up.ICheckingVersionView;
import com.melreren.vocationaltraining.service.set_up.CheckingVersionService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class CheckingVersionServiceImpl implements CheckingVersionService {

  /**
   * Only init sets this field. The callbacks read it when they fire, so calling init again
   * redirects the result of a request that is still in flight.
   */
  ICheckingVersionView iCheckingVersionView;

  @Override
  public void init(ICheckingVersionView iCheckingVersionView) {
    this.iCheckingVersionView = iCheckingVersionView;
  }

  /**
   * AndroidAnnotations runs this method on a background thread, so the caller returns before the
   * GET is made.
   */
  @Background
  @Override
  public void checkingVersion() {
    try {
      // The GET carries the view's token. Success JSON goes to checkingVersionSuccess, and error
      // text goes to checkingVersionError.
      OkHttpClientManager.getInstance().get("http://api.training-host.example/system/latest", iCheckingVersionView.getToken(),
              new OkHttpClientManager.IBaseViewCallback(new BaseView(iCheckingVersionView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                  iCheckingVersionView.checkingVersionSuccess(jsonObject);
                }

                @Override
                public void responseError(String error) {
                  iCheckingVersionView.checkingVersionError(error);
                }
              }));
    } catch (Exception e) {
      ErrorUtils.outErrorLog(e);
      // An exception is always logged, but the view hears of it, with a fixed message, only when
      // isResponseResult() is true.
      if (iCheckingVersionView.isResponseResult()) {
        iCheckingVersionView.checkingVersionError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
      }
    }
  }
}
