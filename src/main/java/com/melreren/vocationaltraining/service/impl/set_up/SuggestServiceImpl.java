/*
 * Sends user feedback text and a mobile number to the server as a POST and reports the reply to
 * the view passed to init. That view supplies the token and receives either suggestSuccess with
 * the response JSON or suggestError with a message. init has to be called before suggest.
 */
package com.melreren.vocationaltraining.service.impl.set_up;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.set_up.ISuggestView;
import com.melreren.vocationaltraining.service.set_up.SuggestService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import java.util.HashMap;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class SuggestServiceImpl implements SuggestService {

  ISuggestView iSuggestView;

  @Override
  public void init(ISuggestView iSuggestView) {
    this.iSuggestView = iSuggestView;
  }

  /**
   * AndroidAnnotations runs this on a background thread, so the method returns at once and the
   * outcome arrives only through the view.
   */
  @Background
  @Override
  public void suggest(String content, String mobile) {
    try {
      // Both values go into the form as given, including null or empty ones; nothing is checked
      // here.
      HashMap<String,String> para = new HashMap<String, String>();
      para.put("content",content);
      para.put("mobile",mobile);
      OkHttpClientManager.getInstance().
              post("http://api.training-host.example/system/suggest",
                      iSuggestView.getToken(),
                      para,
                      new OkHttpClientManager.IBaseViewCallback(new BaseView(iSuggestView) {
                        @Override
                        public void responseSuccess(JSONObject jsonObject) {
                          iSuggestView.suggestSuccess(jsonObject);
                        }

                        @Override
                        public void responseError(String error) {
                          iSuggestView.suggestError(error);
                        }
                      }));
    } catch (Exception e) {
      ErrorUtils.outErrorLog(e);
      // A failure before or during dispatch is logged, and the view gets the fixed error text only
      // if isResponseResult() is true.
      if (iSuggestView.isResponseResult()) {
        iSuggestView.suggestError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
      }
    }
  }
}
