/*
 * Retrieves the signed-in user's score on a background thread and reports it to the view set by
 * init. A BaseView subclass passed straight to the HTTP client turns the generic reply callbacks
 * into userScoreSuccess and userScoreError. If sending throws, the exception is logged and, when
 * the view accepts results, userScoreError receives a network error message.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.integral.IMyIntegralView;
import com.melreren.vocationaltraining.service.MyIntegralService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 我的积分服务实现
 */
@EBean
public class MyIntegralServiceImpl implements MyIntegralService{

    IMyIntegralView iMyIntegralView;

    @Override
    public void init(IMyIntegralView iMyIntegralView) {
        this.iMyIntegralView = iMyIntegralView;
    }

    @Override
    @Background
    public void getUserScore() {
        try {
            // The token is read from the view before the request is built, so init must have been
            // called. A null view fails here and again in the catch block.
            OkHttpClientManager.getInstance().get("http://api.training.example/user/score",iMyIntegralView.getToken(),new BaseView(iMyIntegralView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iMyIntegralView.userScoreSuccess(jsonObject);
                }

                @Override
                public void responseError(String result) {
                    iMyIntegralView.userScoreError(result);
                }
            });
        }catch (Exception e){
            ErrorUtils.outErrorLog(e);
            // The fallback error is sent only when isResponseResult() is true; otherwise the
            // exception is just logged.
            if(iMyIntegralView.isResponseResult()){
                iMyIntegralView.userScoreError("网络请求异常");
            }
        }
    }
}
