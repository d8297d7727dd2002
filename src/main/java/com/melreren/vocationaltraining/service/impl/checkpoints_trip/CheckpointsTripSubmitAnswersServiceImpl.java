/*
 * Adapts the checkpoint question service to the online-exam interface, so that an exam screen can
 * load checkpoint questions and submit answers. It acts as the question service's view:
 * getQuestionList delegates to that service, and the results come back through
 * getQuestionListSuccess and getQuestionListError. These are forwarded to the exam view's generic
 * responseSuccess and responseError. Token lookup, isResponseResult and tokenFail are passed
 * straight through to the exam view. init must run before any other call, because every method
 * dereferences iOnlineExamView.
 */
package com.melreren.vocationaltraining.service.impl.checkpoints_trip;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.IOnlineExamView;
import com.melreren.vocationaltraining.iview.checkpoints_trip.ICheckpointsTripQuestionView;
import com.melreren.vocationaltraining.service.OnlineExamService;
import com.melreren.vocationaltraining.service.checkpoints_trip.CheckpointsTripQuestionService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean
public class CheckpointsTripSubmitAnswersServiceImpl implements OnlineExamService, ICheckpointsTripQuestionView {

    @Bean(CheckpointsTripQuestionServiceImpl.class)
    CheckpointsTripQuestionService checkpointsTripQuestionService;

    IOnlineExamView iOnlineExamView;

    @Override
    public void init(IOnlineExamView iOnlineExamView) {
        this.iOnlineExamView = iOnlineExamView;
        // Registers this object as the callback target, so question results return here and are
        // then forwarded to the exam view.
        checkpointsTripQuestionService.init(this);
    }

    @Override
    public void getQuestionList(int id) {
        // Not marked @Background here; the background work happens in the question service's own
        // getQuestionList.
        checkpointsTripQuestionService.getQuestionList(id);
    }

    @Background
    @Override
    public void submitAnswers(int paperId, String answers) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The JSON body holds paperId under id and the answers string under answers.
            jsonObject.put("id", paperId);
            jsonObject.put("answers", answers);
            // Unlike the GET calls, postJson takes the BaseView wrapped in an IBaseViewCallback.
            OkHttpClientManager.getInstance().postJson("https://api.vocationaltraining.example/exam/advanced", iOnlineExamView.getToken(),
                    jsonObject.toString(), new OkHttpClientManager.IBaseViewCallback(new BaseView(iOnlineExamView) {
                        @Override
                        public void responseSuccess(JSONObject jsonObject) {
                            iOnlineExamView.submitAnswersSuccess(jsonObject);
                        }

                        @Override
                        public void responseError(String msg) {
                            iOnlineExamView.submitAnswersError(msg);
                        }
                    }));
        } catch (Exception e){
            ErrorUtils.outErrorLog(e);
            // Setup failures reach the exam view as the fixed error message only when
            // isResponseResult is true.
            if (iOnlineExamView.isResponseResult()) {
                iOnlineExamView.submitAnswersError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
            }
        }
    }

    @Override
    public void getQuestionListSuccess(JSONObject jsonObject) {
        // Question results reach the exam view through its generic response methods, not through
        // methods made for the question list.
        iOnlineExamView.responseSuccess(jsonObject);
    }

    @Override
    public void getQuestionListError(String msg) {
        iOnlineExamView.responseError(msg);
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
