/*
 * Loads the checkpoint progress of a single challenge level, chosen by id, for the view given to
 * init. The GET runs on a background thread with the view's token. A BaseView subclass, passed
 * straight to the client, routes the reply to checkpointsProgressSuccess or
 * checkpointsProgressError. Exceptions are logged and reported as a network error when the view
 * accepts results.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.IMastersTourView;
import com.melreren.vocationaltraining.service.MastersTourService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 闯关游服务实现
 */
@EBean
public class MastersTourServiceImpl implements MastersTourService {

    IMastersTourView iMastersTourView;

    @Override
    public void init(IMastersTourView iMastersTourView) {
        this.iMastersTourView = iMastersTourView;
    }

    @Override
    @Background
    public void checkpointsProgress(int id) {
        try {
            // id is appended as a plain integer, so id 7 requests info?id=7. init must have run,
            // because the token is read from the view before the request is built.
            OkHttpClientManager.getInstance().get("http://api.training.example/exam/master/info?id="+id,iMastersTourView.getToken(),new BaseView(iMastersTourView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iMastersTourView.checkpointsProgressSuccess(jsonObject);
                }

                @Override
                public void responseError(String errorMessage) {
                    iMastersTourView.checkpointsProgressError(errorMessage);
                }
            });
        }catch (Exception e){
            ErrorUtils.outErrorLog(e);
            if(iMastersTourView.isResponseResult()){
                iMastersTourView.checkpointsProgressError("网络请求异常");
            }
        }
    }
}
