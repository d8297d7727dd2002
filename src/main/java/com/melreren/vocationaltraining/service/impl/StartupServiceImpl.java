/*
 * Fetches startup data in the background for the view passed to init. init must be called first,
 * because the request reads the view's token and hands the view to the shared client as its
 * callback. If the request cannot be started, it is logged and reported as a network error, but
 * only while the view still accepts results.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.service.StartupService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 获取启动数据实现类。
 */
@EBean
public class StartupServiceImpl implements StartupService {
    ITokenBaseView iBaseView;

    @Override
    public void init(ITokenBaseView iBaseView) {
        this.iBaseView = iBaseView;
    }

    /**
     * 获取启动数据。
     */
    @Override
    @Background
    public void getStartupData() {
        try {
            OkHttpClientManager.getInstance().get("http://api.training-app.example/system/startup", iBaseView.getToken(), iBaseView);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            if (iBaseView.isResponseResult())
                iBaseView.responseError("网络请求异常");
        }
    }
}
