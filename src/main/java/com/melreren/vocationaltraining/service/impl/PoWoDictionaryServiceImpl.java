/*
 * Requests one page of dictionary entries in the background for the view set through init, which
 * must be called before list. The page starts at the lastId passed as offset, and the response
 * goes straight to the view. If the request cannot be started, it is logged and reported as a
 * network error while the view still accepts results.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.service.PoWoDictionaryService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 词典实现类。
 */
@EBean
public class PoWoDictionaryServiceImpl implements PoWoDictionaryService {
    ITokenBaseView iTokenBaseView;

    @Override
    public void init(ITokenBaseView iTokenBaseView) {
        this.iTokenBaseView = iTokenBaseView;
    }

    /**
     * 实现词典接口。
     */
    @Override
    @Background
    public void list(int lastId) {
        try {
            // For example, lastId 0 yields ?offset=0 and so the first page.
            OkHttpClientManager.getInstance().get("http://api.training-app.example/others/dictionary/list?offset=" + lastId, iTokenBaseView.getToken(), iTokenBaseView);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            if (iTokenBaseView.isResponseResult())
                iTokenBaseView.responseError("网络请求异常");
        }
    }

}
