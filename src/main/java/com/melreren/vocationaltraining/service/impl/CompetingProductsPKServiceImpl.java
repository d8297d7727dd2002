/*
 * Fetches one page of the PK list on a background thread and passes the bound view to the client
 * as the callback, so the view receives the success or error reply directly. init must bind the
 * view before list is called.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.service.CompetingProductsPKService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * Description: pk列表
 */
@EBean
public class CompetingProductsPKServiceImpl implements CompetingProductsPKService {
    ITokenBaseView iTokenBaseView;

    @Override
    public void init(ITokenBaseView iTokenBaseView) {
        this.iTokenBaseView = iTokenBaseView;
    }

    @Background
    @Override
    public void list(int lastId) {
        // lastId is sent under the name offset, so lastId 20 produces ?offset=20.
        String url = "http://api.training-app.example/others/pk/list?offset=" + lastId;
        try {
            OkHttpClientManager.getInstance().get(url,
                    iTokenBaseView.getToken(),iTokenBaseView);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // Logged in every case, but forwarded as a generic network error only while the view
            // still accepts results.
            if (iTokenBaseView.isResponseResult()) {
                iTokenBaseView.responseError("网络请求异常");
            }
        }
    }
}
