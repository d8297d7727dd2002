/*
 * Fetches one page of the user's recent learning records on a background thread and hands the
 * reply straight to the view set by init, which must be called first. Any exception is logged and,
 * when the view accepts results, reported as a network error.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.service.LastAcademicRecordsService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 最近学习记录服务实现
 */
@EBean
public class LastAcademicRecordsServiceImpl implements LastAcademicRecordsService {

    ITokenBaseView iTokenBaseView;

    @Override
    public void init(ITokenBaseView iTokenBaseView) {
        this.iTokenBaseView = iTokenBaseView;
    }

    @Override
    @Background
    public void list(int offset) {
        try {
            // The view itself is the callback, so its own responseSuccess and responseError handle
            // the reply. offset is appended as a plain integer, e.g. 20 gives offset=20 in the
            // query.
            OkHttpClientManager.getInstance().get("http://api.training.example/learn/list?offset=" + offset,iTokenBaseView.getToken(),iTokenBaseView);
        }catch (Exception e){
            ErrorUtils.outErrorLog(e);
            if(iTokenBaseView.isResponseResult()){
                iTokenBaseView.responseError("网络请求异常");
            }
        }
    }
}
