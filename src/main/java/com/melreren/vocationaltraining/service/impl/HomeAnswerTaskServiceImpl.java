/*
 * Loads the daily question list and submits answers against the same endpoint: a GET fetches and a
 * POST submits. Both calls run on a background thread and use the bound view's token. Each wraps
 * an anonymous BaseView in IBaseViewCallback so the reply goes to the matching success or error
 * method. Submissions are gated by isResponseAnswerResult() instead of the general
 * isResponseResult(), for server replies and thrown errors alike.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.IHomeAnswerTaskView;
import com.melreren.vocationaltraining.service.HomeAnswerTaskService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import java.util.HashMap;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * Description:获取主页答题列表
 */
@EBean
public class HomeAnswerTaskServiceImpl implements HomeAnswerTaskService {
    /**
     * Set by init and shared by both requests; both methods dereference it, so init must come
     * first.
     */
    IHomeAnswerTaskView iHomeAnswerTaskView;

    @Override
    public void init(IHomeAnswerTaskView iHomeAnswerTaskView) {
        this.iHomeAnswerTaskView = iHomeAnswerTaskView;
    }

    @Background
    @Override
    public void getQuestionList() {
        String url = "http://api.training-app.example/exam/daily";
        try {
            OkHttpClientManager.getInstance().get(url,
                    iHomeAnswerTaskView.getToken(), new OkHttpClientManager.IBaseViewCallback(new BaseView(iHomeAnswerTaskView) {
                        @Override
                        public void responseSuccess(JSONObject jsonObject) {
                            // The raw JSON reply is handed over unparsed; reading the questions is
                            // left to the view.
                            iHomeAnswerTaskView.getQuestionListSuccess(jsonObject);
                        }

                        @Override
                        public void responseError(String error) {
                            iHomeAnswerTaskView.getQuestionListError(error);
                        }
                    }));
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // This thrown-error path checks isResponseAnswerResult(), while the callback above
            // keeps BaseView's own isResponseResult().
            if (iHomeAnswerTaskView.isResponseAnswerResult()) {
                iHomeAnswerTaskView.getQuestionListError("网络请求异常");
            }
        }
    }

    @Background
    @Override
    public void submitAnswer(String id,String answers) {
        // Same endpoint as getQuestionList; only the POST method and the form body mark this as a
        // submission.
        String url = "http://api.training-app.example/exam/daily";
        try {
            HashMap<String, String> para = new HashMap<String, String>();
            para.put("id", id);
            // answers is sent as one string field exactly as the caller built it, alongside the
            // id.
            para.put("answers", answers);
            OkHttpClientManager.getInstance().post(url,
                    iHomeAnswerTaskView.getToken(), para, new OkHttpClientManager.IBaseViewCallback(new BaseView(iHomeAnswerTaskView) {
                        // Replacing the gate ties reply handling to the answer-specific flag,
                        // which lets the view accept submission results separately from other
                        // replies.
                        @Override
                        public boolean isResponseResult() {
                            return iHomeAnswerTaskView.isResponseAnswerResult();
                        }

                        @Override
                        public void responseSuccess(JSONObject jsonObject) {
                            iHomeAnswerTaskView.submitAnswerSuccesss(jsonObject);
                        }

                        @Override
                        public void responseError(String error) {
                            iHomeAnswerTaskView.submitAnswerError(error);
                        }
                    }));
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            if (iHomeAnswerTaskView.isResponseAnswerResult()) {
                // Uses the same answer-specific gate as the callback, so thrown and server-side
                // failures are filtered alike.
                iHomeAnswerTaskView.submitAnswerError("网络请求异常");
            }
        }
    }
}
