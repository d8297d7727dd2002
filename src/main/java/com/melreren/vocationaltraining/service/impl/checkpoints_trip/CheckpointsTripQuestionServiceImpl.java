/*
 * Fetches the question list for one checkpoint step on a background thread and reports the result
 * to the view given in init. OkHttpClientManager sends a GET carrying the view's token. The
 * BaseView callback routes success to getQuestionListSuccess and failure to getQuestionListError.
 * init must be called first, because the view is used without a null check.
 */
package com.melreren.vocationaltraining.service.impl.checkpoints_trip;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.checkpoints_trip.ICheckpointsTripQuestionView;
import com.melreren.vocationaltraining.service.checkpoints_trip.CheckpointsTripQuestionService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class CheckpointsTripQuestionServiceImpl implements CheckpointsTripQuestionService {

    ICheckpointsTripQuestionView iCheckpointsTripQuestionView;

    @Override
    public void init(ICheckpointsTripQuestionView iCheckpointsTripQuestionView) {
        this.iCheckpointsTripQuestionView = iCheckpointsTripQuestionView;
    }

    @Background
    @Override
    public void getQuestionList(int id) {
        try {
            // id is appended unchanged as the step query parameter, so step 3 requests the
            // questions for step 3.
            String url = "https://api.vocationaltraining.example/exam/advanced?step=" + id;
            OkHttpClientManager.getInstance().get(url, iCheckpointsTripQuestionView.getToken(), new BaseView(iCheckpointsTripQuestionView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iCheckpointsTripQuestionView.getQuestionListSuccess(jsonObject);
                }

                @Override
                public void responseError(String msg) {
                    iCheckpointsTripQuestionView.getQuestionListError(msg);
                }
            });
        } catch (Exception e){
            ErrorUtils.outErrorLog(e);
            // The fixed fallback error message is sent only when the view reports isResponseResult
            // as true. Otherwise the failure is only logged.
            if (iCheckpointsTripQuestionView.isResponseResult()) {
                iCheckpointsTripQuestionView.getQuestionListError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
            }
        }
    }
}
