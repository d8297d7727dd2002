/*
 * Collects edited profile fields from a JSON array, posts them to the server as one form, and
 * reports the reply to the view given to init. Each array entry describes one field through
 * nameKey and value and marks whether it changed through isUpdate.
 */
package com.melreren.vocationaltraining.service.impl.userinfo;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.userinfo.IUpdateUserInfoView;
import com.melreren.vocationaltraining.service.userinfo.UpdateUserInfoService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class UpdateUserInfoServiceImpl implements UpdateUserInfoService {

  IUpdateUserInfoView iUpdateUserInfoView;

  @Override
  public void init(IUpdateUserInfoView iUpdateUserInfoView) {
    this.iUpdateUserInfoView = iUpdateUserInfoView;
  }

  /**
   * This runs on an AndroidAnnotations background thread, and results reach the view only through
   * the callbacks.
   */
  @Background
  @Override
  public void updateUserInfo(JSONArray currUserInfoJsonArray) {
    try {
      Map<String, String> para = new HashMap<String, String>();
      // The size and each element are read through TypeUtils instead of directly from the
      // JSONArray.
      for (int i = 0; i < TypeUtils.getJsonArraySize(currUserInfoJsonArray); i++) {
        JSONObject userInfoJsonObject = TypeUtils.getJsonObject(currUserInfoJsonArray, i);
        // Only entries whose isUpdate equals 2 are sent, and a missing isUpdate reads as the
        // default 1, so that entry is skipped. For example, {nameKey:"email", value:"x",
        // isUpdate:2} adds email=x, while {nameKey:"name", value:"y"} adds nothing.
        if (2 == TypeUtils.getJsonInteger(userInfoJsonObject, "isUpdate", 1)) {
          String value = TypeUtils.getJsonString(userInfoJsonObject, "value");
          // A value that is null, empty or the literal text "null" is dropped, so this request
          // never sends an empty value for a field.
          if (value == null || "".equals(value) || "null".equals(value)) {
          } else {
            // If a nameKey repeats, the later entry overwrites the earlier one, so the last one in
            // array order wins.
            para.put(TypeUtils.getJsonString(userInfoJsonObject, "nameKey"), TypeUtils.getJsonString(userInfoJsonObject, "value"));
          }
        }
      }
      // If no entry qualifies, the map stays empty and the POST is still sent.
      OkHttpClientManager.getInstance().post("http://api.training-host.example/user/info",
              iUpdateUserInfoView.getToken(),
              para,
              new OkHttpClientManager.IBaseViewCallback(new BaseView(iUpdateUserInfoView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                  iUpdateUserInfoView.updateUserInfoSuccess(jsonObject);
                }

                @Override
                public void responseError(String error) {
                  iUpdateUserInfoView.updateUserInfoError(error);
                }
              }));
    } catch (Exception e) {
      ErrorUtils.outErrorLog(e);
      // The exception is always logged, and updateUserInfoError with the fixed text follows only
      // when isResponseResult() is true.
      if (iUpdateUserInfoView.isResponseResult()) {
        iUpdateUserInfoView.updateUserInfoError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
      }
    }
  }
}
