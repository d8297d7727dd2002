/*
 * Loads the home screen data with an authenticated GET on a background thread. An anonymous
 * BaseView wrapped in IBaseViewCallback routes the reply to loadHomeDataSuccess or
 * loadHomeDataError. init must bind the view first, because the request reads its token.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.IHomeView;
import com.melreren.vocationaltraining.service.HomeService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * Description: 加载主页信息
 */
@EBean
public class HomeServiceImpl implements HomeService {
    /**
     * Bound by init; it is the token source, the result gate and the target of both reply routes.
     */
    IHomeView iHomeView;
    @Override
    public void init(IHomeView iHomeView) {
        this.iHomeView = iHomeView;
    }

    @Background
    @Override
    public void loadHomeData() {
        String url = "http://api.training-app.example/system/home";
        try {
            OkHttpClientManager.getInstance().get(url,
                    iHomeView.getToken(), new OkHttpClientManager.IBaseViewCallback(new BaseView(iHomeView) {
                        @Override
                        public void responseSuccess(JSONObject jsonObject) {
                            // Passes the raw JSON reply through; the view does all parsing.
                            iHomeView.loadHomeDataSuccess(jsonObject);
                        }

                        @Override
                        public void responseError(String error) {
                            iHomeView.loadHomeDataError(error);
                        }
                    }));
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // Thrown errors are logged and reported through the same error route as server
            // failures, but only while the view accepts results.
            if (iHomeView.isResponseResult()) {
                iHomeView.loadHomeDataError("网络请求异常");
            }
        }
    }
}
