/*
 * Fetches one page of either the points detail or the experience detail on a background thread.
 * type selects the path, offset selects the page, and the reply goes to the bound view, which is
 * also the token source.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.service.IntegralDetailsService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * Description: 积分详情
 */
@EBean
public class IntegralDetailsServiceImpl implements IntegralDetailsService {
    ITokenBaseView iTokenBaseView;

    @Override
    public void init(ITokenBaseView iTokenBaseView) {
        this.iTokenBaseView = iTokenBaseView;
    }

    @Background
    @Override
    public void integralDetailsList(int type,int offset) {
        //type 为0时表示积分详情，否则为经验详情
        String url = "http://api.training-app.example" + (type == 0 ? "/user/score/detail" : "/user/experience/detail") + "?offset=" + offset;
        // With type 0 and offset 10 the score detail path gets ?offset=10; with type 3 the same
        // offset goes to the experience path.
        try {
            OkHttpClientManager.getInstance().get(url,
                    iTokenBaseView.getToken(),iTokenBaseView);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // Logged every time, but reported only while the view still accepts results.
            if (iTokenBaseView.isResponseResult()) {
                iTokenBaseView.responseError("网络请求异常");
            }
        }
    }
}
