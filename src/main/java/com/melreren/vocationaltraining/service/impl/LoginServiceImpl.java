/*
 * Sends the user's credentials to the login endpoint as a form POST on a background thread and
 * passes the reply to the view given to init. Exceptions are logged and, when the view accepts
 * results, reported as a network error.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.IBaseView;
import com.melreren.vocationaltraining.service.LoginService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import java.util.HashMap;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 登陆服务实现
 */
@EBean
public class LoginServiceImpl implements LoginService {
    private IBaseView iBaseView;

    @Override
    public void init(IBaseView iBaseView) {
        this.iBaseView = iBaseView;
    }

    @Override
    @Background
    public void doLogin(String userName, String passWord) {
        try {
            // The form fields are username and password, and the arguments are put into the map
            // unchanged.
            HashMap<String, String> para = new HashMap<>();
            para.put("username", userName);
            para.put("password", passWord);
            // The token argument is null here, unlike the other requests, which all pass the
            // view's token. The view acts as the reply callback.
            OkHttpClientManager.getInstance().post("https://api.training.example/user/login", null, para, iBaseView);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            if(iBaseView.isResponseResult()){
                iBaseView.responseError("网络请求异常");
            }
        }
    }
}
