/*
 * Drives a timed exam for an IOnlineExamView. Fetching the paper goes through TimedPaperService,
 * while submitting answers posts JSON directly. The class also serves as the paper service's
 * ITimedPaperView, so paper results and the token, result-flag and token-failure calls are relayed
 * to the exam view. init must run before anything else, because it stores the exam view and
 * registers this object with the paper service. getQuestionList only starts the paper request, and
 * its outcome arrives later as responseSuccess or responseError on the exam view.
 */
package com.melreren.vocationaltraining.service.impl.limited;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.IOnlineExamView;
import com.melreren.vocationaltraining.iview.limited.ITimedPaperView;
import com.melreren.vocationaltraining.service.OnlineExamService;
import com.melreren.vocationaltraining.service.limited.TimedPaperService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * 功能描述: 提交限时作答接口实现
 */
@EBean
public class TimedAnswerServiceImpl implements OnlineExamService, ITimedPaperView {

    IOnlineExamView iOnlineExamView;

    /**
     * Filled in by the subclass's init_ before init can register this object with it.
     */
    @Bean(TimedPaperServiceImpl.class)
    TimedPaperService timedPaperService;

    @Override
    public void init(IOnlineExamView iOnlineExamView) {
        this.iOnlineExamView = iOnlineExamView;
        // Registering this object as the paper service's view is what routes createPapperSuccess
        // and createPapperError back here.
        timedPaperService.init(this);
    }

    @Override
    public void getQuestionList(int testid) {
        timedPaperService.createPapper();
    }

    @Override
    @Background
    public void submitAnswers(int id, String answers) {
        try {
            // The body holds id as a number and answers as the unchanged string, sent as JSON text
            // rather than as form fields.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("answers", answers);
            OkHttpClientManager.getInstance().postJson("https://api.vt-service.example/exam/timed", iOnlineExamView.getToken(), jsonObject.toString(), new OkHttpClientManager.IBaseViewCallback(new BaseView(iOnlineExamView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iOnlineExamView.submitAnswersSuccess(jsonObject);
                }

                @Override
                public void responseError(String error) {
                    iOnlineExamView.submitAnswersError(error);
                }
            }));
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            if (iOnlineExamView.isResponseResult()) {
                iOnlineExamView.submitAnswersError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
            }
        }
    }

    @Override
    public void createPapperSuccess(JSONObject jsonObject) {
        iOnlineExamView.responseSuccess(jsonObject);
    }

    @Override
    public void createPapperError(String error) {
        iOnlineExamView.responseError(error);
    }

    @Override
    public String getToken() {
        return iOnlineExamView.getToken();
    }

    @Override
    public boolean isResponseResult() {
        return iOnlineExamView.isResponseResult();
    }

    @Override
    public void tokenFail() {
        iOnlineExamView.tokenFail();
    }
}
