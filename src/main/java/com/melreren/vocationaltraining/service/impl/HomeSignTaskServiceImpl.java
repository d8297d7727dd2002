/*
 * Handles sign-in: signRecording fetches the record list with a GET, and executeSign posts a
 * sign-in for one day. Both calls run on a background thread and use the bound view's token. Each
 * wraps an anonymous BaseView in IBaseViewCallback so replies reach the matching success or error
 * method. The two actions use different gates: isResponseResult() for the record list and
 * isResponseSignResult() for signing, both for server replies and thrown errors.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.IHomeSignTaskView;
import com.melreren.vocationaltraining.service.HomeSignTaskService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import java.util.HashMap;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * Description: 签到记录与签到
 */
@EBean
public class HomeSignTaskServiceImpl implements HomeSignTaskService {
    /**
     * Set by init and used by both calls; neither method checks it for null.
     */
    IHomeSignTaskView iHomeSignTaskView;

    @Override
    public void init(IHomeSignTaskView iHomeSignTaskView) {
        this.iHomeSignTaskView = iHomeSignTaskView;
    }

    @Background
    @Override
    public void signRecording() {
        // No parameters are sent; the token alone determines whose records are returned.
        String url = "http://api.training-app.example/sign/list";
        try {
            OkHttpClientManager.getInstance().get(url,
                    iHomeSignTaskView.getToken(), new OkHttpClientManager.IBaseViewCallback(new BaseView(iHomeSignTaskView) {
                        @Override
                        public void responseSuccess(JSONObject jsonObject) {
                            iHomeSignTaskView.signRecordingSuccess(jsonObject);
                        }

                        @Override
                        public void responseError(String error) {
                            iHomeSignTaskView.signRecordingError(error);
                        }
                    }));
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            if (iHomeSignTaskView.isResponseResult()) {
                // Logged always, and reported as a generic network error only while
                // isResponseResult() is true.
                iHomeSignTaskView.signRecordingError("网络请求异常");
            }
        }
    }

    @Background
    @Override
    public void executeSign(String day) {
        String url = "http://api.training-app.example/sign";
        try {
            HashMap<String, String> para = new HashMap<String, String>();
            // day is forwarded as given; its format is whatever the caller supplies.
            para.put("day", day);
            OkHttpClientManager.getInstance().post(url,
                    iHomeSignTaskView.getToken(), para, new OkHttpClientManager.IBaseViewCallback(new BaseView(iHomeSignTaskView) {
                        // Gates the sign reply with the sign-specific flag, so the view can accept
                        // sign results independently of record-list results.
                        @Override
                        public boolean isResponseResult() {
                            return iHomeSignTaskView.isResponseSignResult();
                        }

                        @Override
                        public void responseSuccess(JSONObject jsonObject) {
                            iHomeSignTaskView.executeSignSuccess(jsonObject);
                        }

                        @Override
                        public void responseError(String error) {
                            iHomeSignTaskView.executeSignError(error);
                        }
                    }));
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // Same sign-specific gate as the callback, so both failure paths follow one rule.
            if (iHomeSignTaskView.isResponseSignResult()) {
                iHomeSignTaskView.executeSignError("网络请求异常");
            }
        }
    }
}
