/*
 * Fetches one page of the encyclopedia list on a background thread. The bound view is the token
 * source and the response callback, so init must run before list.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.service.HundredQuestionsEncyclopediaService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * Description: 百题百科
 */
@EBean
public class HundredQuestionsEncyclopediaServiceImpl implements HundredQuestionsEncyclopediaService {
    ITokenBaseView iTokenBaseView;

    @Override
    public void init(ITokenBaseView iTokenBaseView) {
        this.iTokenBaseView = iTokenBaseView;
    }

    @Background
    @Override
    public void list(int lastId) {
        // lastId is sent under the name offset; lastId 40 gives ?offset=40.
        String url = "http://api.training-app.example/others/baike/list?offset=" + lastId;
        try {
            OkHttpClientManager.getInstance().get(url,
                    iTokenBaseView.getToken(),iTokenBaseView);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // The error is always logged, but it is forwarded only when isResponseResult() is
            // true.
            if (iTokenBaseView.isResponseResult()) {
                iTokenBaseView.responseError("网络请求异常");
            }
        }
    }
}
