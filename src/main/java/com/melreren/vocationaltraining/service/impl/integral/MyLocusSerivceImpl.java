/*
 * Loads the user's track data with the token of the view given to init and hands the JSON or error
 * text back through trackDataSuccess or trackDataError. init must come first. trackData is marked
 * to run in the background and sends no parameters.
 */
package com.melreren.vocationaltraining.service.impl.integral;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.integral.IMyLocusView;
import com.melreren.vocationaltraining.service.integral.MyLocusSerivce;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 功能描述: 我的足迹接口实现类
 */
@EBean
public class MyLocusSerivceImpl implements MyLocusSerivce {

    IMyLocusView iMyLocusView;

    @Override
    public void init(IMyLocusView iMyLocusView) {
        this.iMyLocusView = iMyLocusView;
    }

    @Override
    @Background
    public void trackData() {
        try {
            // The anonymous BaseView is passed straight to get as the callback.
            OkHttpClientManager.getInstance().get("https://api.vt-service.example/user/track", iMyLocusView.getToken(), new BaseView(iMyLocusView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iMyLocusView.trackDataSuccess(jsonObject);
                }

                @Override
                public void responseError(String error) {
                    iMyLocusView.trackDataError(error);
                }
            });
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // Send failures are logged and reported with the fixed error message only if
            // isResponseResult is true.
            if (iMyLocusView.isResponseResult()) {
                iMyLocusView.trackDataError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
            }
        }
    }
}
