/*
 * Loads paged lists of past tests and past exams for a token-bearing view, which must be given
 * through init first. Each method runs in the background and appends the caller's lastId as the
 * offset query parameter. The shared client then delivers the response straight to the view. If a
 * request cannot be started, the exception is logged and a fixed network error is reported, but
 * only while the view still accepts results.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.service.PaperCatalogService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 往期目录服务实现类。
 */
@EBean
public class PaperCatalogServiceImpl implements PaperCatalogService {
    ITokenBaseView iTokenBaseView;

    @Override
    public void init(ITokenBaseView iTokenBaseView) {
        this.iTokenBaseView = iTokenBaseView;
    }

    /**
     * 获取往期测验列表。
     */
    @Override
    @Background
    public void quizzesList(int lastId) {
        try {
            // lastId becomes the offset, e.g. lastId 20 gives ?offset=20, and the view supplies
            // the token and receives the page.
            OkHttpClientManager.getInstance().get("http://api.training-app.example/exam/common/list?offset=" + lastId, iTokenBaseView.getToken(), iTokenBaseView);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            if (iTokenBaseView.isResponseResult())
                iTokenBaseView.responseError("网络请求异常");
        }
    }

    /**
     * 获取往期考试列表。
     */
    @Override
    @Background
    public void examList(int lastId) {
        try {
            // This differs from quizzesList only in the path segment main instead of common.
            OkHttpClientManager.getInstance().get("http://api.training-app.example/exam/main/list?offset=" + lastId, iTokenBaseView.getToken(), iTokenBaseView);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            if (iTokenBaseView.isResponseResult())
                iTokenBaseView.responseError("网络请求异常");
        }
    }
}
