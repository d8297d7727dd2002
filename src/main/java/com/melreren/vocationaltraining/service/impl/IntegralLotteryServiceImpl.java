/*
 * Requests a lottery draw for the signed-in user and reports the outcome to the view given to
 * init. init must run first, because the view supplies the token and receives every result.
 * lottery runs on a background thread. The reply is routed to lotterySuccess or lotteryError, and
 * an exception is logged and turned into a generic network error.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.IIntegralLotteryView;
import com.melreren.vocationaltraining.service.IntegralLotteryService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 积分抽奖服务实现
 */
@EBean
public class IntegralLotteryServiceImpl implements IntegralLotteryService {

    IIntegralLotteryView iIntegralLotteryView;

    @Override
    public void init(IIntegralLotteryView iIntegralLotteryView) {
        this.iIntegralLotteryView = iIntegralLotteryView;
    }

    @Override
    @Background
    public void lottery() {
        try {
            // An anonymous BaseView maps the generic success and error callbacks onto the view's
            // lottery-specific methods. The IBaseViewCallback wrapper then hands it to the HTTP
            // client.
            OkHttpClientManager.getInstance().get("http://api.training.example/user/score/lottery",iIntegralLotteryView.getToken(),new OkHttpClientManager.IBaseViewCallback(new BaseView(iIntegralLotteryView){
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iIntegralLotteryView.lotterySuccess(jsonObject);
                }
                @Override
                public void responseError(String result) {
                    iIntegralLotteryView.lotteryError(result);
                }
            }));
        }catch (Exception e){
            ErrorUtils.outErrorLog(e);
            // The fallback message reaches the view only when its isResponseResult() returns true;
            // otherwise the failure is only logged.
            if(iIntegralLotteryView.isResponseResult()){
                iIntegralLotteryView.lotteryError("网络请求异常");
            }
        }
    }
}
