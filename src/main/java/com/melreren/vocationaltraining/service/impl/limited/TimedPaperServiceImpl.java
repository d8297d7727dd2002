/*
 * Fetches the timed paper with the token of the ITimedPaperView given to init and hands the JSON
 * or error text to its createPapperSuccess or createPapperError. Here that view is
 * TimedAnswerServiceImpl, which relays both results to the exam view. createPapper is marked to
 * run in the background and sends no parameters.
 */
package com.melreren.vocationaltraining.service.impl.limited;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.limited.ITimedPaperView;
import com.melreren.vocationaltraining.service.limited.TimedPaperService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 功能描述: 获取限时试卷
 */
@EBean
public class TimedPaperServiceImpl implements TimedPaperService {
    ITimedPaperView iTimedPaperView;

    @Override
    public void init(ITimedPaperView iTimedPaperView) {
        this.iTimedPaperView = iTimedPaperView;
    }

    @Override
    @Background
    public void createPapper() {
        try {
            OkHttpClientManager.getInstance().get("https://api.vt-service.example/exam/timed", iTimedPaperView.getToken(), new BaseView(iTimedPaperView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iTimedPaperView.createPapperSuccess(jsonObject);
                }

                @Override
                public void responseError(String error) {
                    iTimedPaperView.createPapperError(error);
                }
            });
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // Exceptions thrown while sending are logged and reported with the fixed error message
            // only when isResponseResult is true.
            if (iTimedPaperView.isResponseResult()) {
                iTimedPaperView.createPapperError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
            }
        }
    }
}
