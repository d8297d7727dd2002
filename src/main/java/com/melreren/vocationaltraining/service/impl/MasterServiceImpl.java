/*
 * Requests the user's progress over all challenge levels on a background thread and reports it to
 * the view set by init, through masterProgressSuccess or masterProgressError. Exceptions thrown
 * while sending are logged and, when the view accepts results, reported as a network error.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.IMasterView;
import com.melreren.vocationaltraining.service.MasterService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 闯关服务实现
 */
@EBean
public class MasterServiceImpl implements MasterService {

    IMasterView iMasterView;

    @Override
    public void init(IMasterView iMasterView) {
        this.iMasterView = iMasterView;
    }

    @Override
    @Background
    public void masterProgress() {
        try {
            // The BaseView subclass is passed to get directly, without the IBaseViewCallback
            // wrapper used in some other services. It forwards the reply to the view's progress
            // methods.
            OkHttpClientManager.getInstance().get("http://api.training.example/exam/master/all",iMasterView.getToken(),new BaseView(iMasterView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iMasterView.masterProgressSuccess(jsonObject);
                }

                @Override
                public void responseError(String errorMessage) {
                    iMasterView.masterProgressError(errorMessage);
                }
            });
        }catch (Exception e){
            ErrorUtils.outErrorLog(e);
            // The fallback is gated on isResponseResult(), so nothing is reported when the view
            // returns false.
            if(iMasterView.isResponseResult()){
                iMasterView.masterProgressError("网络请求异常");
            }
        }
    }
}
