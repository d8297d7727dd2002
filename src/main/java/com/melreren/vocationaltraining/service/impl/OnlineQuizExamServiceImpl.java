/*
 * Fetches the questions of one exam and submits the answers through the shared HTTP client, and
 * reports results to a view that init stores. init must run first, because both request methods
 * read the token and the result flag from that view. getQuestionList hands the view itself to the
 * client as the response callback. submitAnswers instead wraps the view in a BaseView whose
 * success and error methods forward to the view's submit-specific callbacks. Both methods run in
 * the background through @Background.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.IOnlineExamView;
import com.melreren.vocationaltraining.service.OnlineExamService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 在线考试_测验实现类。
 */
@EBean
public class OnlineQuizExamServiceImpl implements OnlineExamService {
    /**
     * Receives every result; it stays null until init is called.
     */
    IOnlineExamView iOnlineExamView;

    @Override
    public void init(IOnlineExamView iOnlineExamView) {
        this.iOnlineExamView = iOnlineExamView;
    }

    /**
     * 获取考试题目列表
     */
    @Override
    @Background
    public void getQuestionList(int id) {
        try {
            // The exam id is appended to the path, so id 7 requests .../exam/main/7.
            OkHttpClientManager.getInstance().get("http://api.training-app.example/exam/main/" + id, iOnlineExamView.getToken(), iOnlineExamView);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // If the request cannot be started, the exception is logged, and the network error
            // reaches the view only while it still accepts results.
            if (iOnlineExamView.isResponseResult())
                iOnlineExamView.responseError("网络请求异常");
        }
    }

    /**
     * 提交考试答案
     */
    @Override
    @Background
    public void submitAnswers(int id, String answers) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("answers", answers);
            // This is the list path without the id, because the id travels in the JSON body, e.g.
            // {"id":7,"answers":"..."}.
            OkHttpClientManager.getInstance().postJson("http://api.training-app.example/exam/main", iOnlineExamView.getToken(), jsonObject.toString(), new OkHttpClientManager.IBaseViewCallback(new BaseView(iOnlineExamView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iOnlineExamView.submitAnswersSuccess(jsonObject);
                }

                @Override
                public void responseError(String errorMessage) {
                    iOnlineExamView.submitAnswersError(errorMessage);
                }
            }));
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            if (iOnlineExamView.isResponseResult())
                iOnlineExamView.submitAnswersError("网络请求异常");
        }
    }
}
