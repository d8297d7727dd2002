/*
 * Fetches base system data with a token-bearing GET and forwards it to the view registered through
 * init, which must be called before getBasicData. Success JSON goes to basicDataSuccess and error
 * text to basicDataError.
 */
package com.melreren.vocationaltraining.service.impl.userinfo;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.userinfo.IBasicDataView;
import com.melreren.vocationaltraining.service.userinfo.BasicDataService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class BasicDataServiceImpl implements BasicDataService {

  IBasicDataView iBasicDataView;

  @Override
  public void init(IBasicDataView iBasicDataView) {
    this.iBasicDataView = iBasicDataView;
  }

  /**
   * This runs on an AndroidAnnotations background thread, so callers do not block on the request.
   */
  @Background
  @Override
  public void getBasicData() {
    try {
      OkHttpClientManager.getInstance().get("http://api.training-host.example/system/base", iBasicDataView.getToken(), new OkHttpClientManager.IBaseViewCallback(new BaseView(iBasicDataView) {
        @Override
        public void responseSuccess(JSONObject jsonObject) {
          iBasicDataView.basicDataSuccess(jsonObject);
        }

        @Override
        public void responseError(String error) {
          iBasicDataView.basicDataError(error);
        }
      }));
    } catch (Exception e) {
      ErrorUtils.outErrorLog(e);
      // A thrown exception is always logged, and the view receives the fixed error text only while
      // isResponseResult() is true.
      if (iBasicDataView.isResponseResult()) {
        iBasicDataView.basicDataError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
      }
    }
  }
}
