/*
 * Submits answers for an exam paper on behalf of the view given to init, which supplies the token
 * and receives the outcome. submitAnswers runs on a background thread, builds a JSON body and
 * posts it. A BaseView adapter then maps the reply to submitAnswersSuccess or submitAnswersError.
 * Exceptions are logged and reported as a network error when the view accepts results.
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
 * 考试服务实现
 */
@EBean
public class OnlineCheckpointsExamServiceImpl implements OnlineExamService {

    IOnlineExamView iOnlineExamView;

    @Override
    public void init(IOnlineExamView iOnlineExamView) {
        this.iOnlineExamView = iOnlineExamView;
    }

    /**
     * Has no body, so calling it sends no request and calls no view method.
     */
    @Override
    public void getQuestionList(int paperId) {
    }

    @Override
    @Background
    public void submitAnswers(int id, String answers) {
        try {
            // The body has two keys: id as a number and answers as a string put in unchanged. So
            // id 3 with answers "A,B" is sent as an object whose answers value is the text "A,B".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("answers", answers);
            // This posts a raw JSON body to the same path the question list is fetched from with
            // GET, rather than using query parameters or form fields.
            OkHttpClientManager.getInstance().postJson("http://api.training.example/exam/master", iOnlineExamView.getToken(), jsonObject.toString(), new OkHttpClientManager.IBaseViewCallback(new BaseView(iOnlineExamView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iOnlineExamView.submitAnswersSuccess(jsonObject);
                }

                @Override
                public void responseError(String result) {
                    iOnlineExamView.submitAnswersError(result);
                }
            }));
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            if (iOnlineExamView.isResponseResult()) {
                iOnlineExamView.submitAnswersError("网络请求异常");
            }
        }
    }
}
