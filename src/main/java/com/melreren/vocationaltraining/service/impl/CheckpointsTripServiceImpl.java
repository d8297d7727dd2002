/*
 * Requests the schedule details for one id on a background thread and hands the reply straight to
 * the bound view, which acts as the response callback. init must run first, because getSchedule
 * reads the stored view for both the token and the callback.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.ICheckpointsTripView;
import com.melreren.vocationaltraining.service.CheckpointsTripService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * Description: 行程信息
 */
@EBean
public class CheckpointsTripServiceImpl implements CheckpointsTripService {
    ICheckpointsTripView iTokenBaseView;

    @Override
    public void init(ICheckpointsTripView iTokenBaseView) {
        this.iTokenBaseView = iTokenBaseView;
    }

    @Background
    @Override
    public void getSchedule(int id) {
        // The id is appended as is, so id 5 gives a query ending in ?id=5.
        String url = "http://api.training-app.example/exam/master/info?id=" + id;
        try {
            OkHttpClientManager.getInstance().get(url,
                    iTokenBaseView.getToken(),iTokenBaseView);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // A thrown error is always logged, but it reaches the view only while
            // isResponseResult() is true.
            if (iTokenBaseView.isResponseResult()) {
                iTokenBaseView.responseError("网络请求异常");
            }
        }
    }
}
