/*
 * Loads and submits test questions against the common exam endpoint, with results reported to the
 * view stored by init. Call init before any request, because the token, the result flag and the
 * callbacks all come from that view. The question list is returned straight to the view.
 * Submission wraps the view in a BaseView so that success and failure reach submitAnswersSuccess
 * and submitAnswersError. Each request runs in the background, and if it cannot be started it is
 * logged and reported as a fixed network error.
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
public class OnlineQuizzesExamServiceImpl implements OnlineExamService {
    IOnlineExamView iOnlineExamView;

    @Override
    public void init(IOnlineExamView iOnlineExamView) {
        this.iOnlineExamView =iOnlineExamView;
    }

    /**
     * 获取测验题目列表
     */
    @Override
    @Background
    public void getQuestionList(int id) {
        try {
            // The request path is the same whatever id is passed, and the view acts as both the
            // token source and the response callback.
            OkHttpClientManager.getInstance().get("http://api.training-app.example/exam/common", iOnlineExamView.getToken(), iOnlineExamView);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // The error is delivered only while the view still accepts results.
            if (iOnlineExamView.isResponseResult())
                iOnlineExamView.responseError("网络请求异常");
        }
    }

    /**
     * 提交测验答案
     */
    @Override
    @Background
    public void submitAnswers(int id, String answers) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("answers", answers);
            // The same path serves the list and the submission; the id and the answer string go in
            // the JSON body as {"id":...,"answers":...}.
            OkHttpClientManager.getInstance().postJson("http://api.training-app.example/exam/common", iOnlineExamView.getToken(), jsonObject.toString(), new OkHttpClientManager.IBaseViewCallback(new BaseView(iOnlineExamView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iOnlineExamView.submitAnswersSuccess(jsonObject);
                }

                @Override
                public void responseError(String errorMessage) {
                    // Server and transport errors go to the submit-specific error callback rather
                    // than the view's generic responseError.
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
