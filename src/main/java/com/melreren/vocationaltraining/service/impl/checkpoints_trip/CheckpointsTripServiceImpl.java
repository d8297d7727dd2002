/*
 * Loads the overview data for the checkpoint trip on a background thread and hands the result to
 * the view set by init. The request is a GET that carries the view's token and takes no
 * parameters. The BaseView callback sends success to checkpointsTripInfoSuccess and failure to
 * checkpointsTripInfoError. The view must be set before this runs, because it is used without a
 * null check.
 */
package com.melreren.vocationaltraining.service.impl.checkpoints_trip;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.checkpoints_trip.ICheckpointsTripView;
import com.melreren.vocationaltraining.service.checkpoints_trip.CheckpointsTripService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

@EBean
public class CheckpointsTripServiceImpl implements CheckpointsTripService {

    ICheckpointsTripView iCheckpointsTripView;

    @Override
    public void init(ICheckpointsTripView iCheckpointsTripView) {
        this.iCheckpointsTripView = iCheckpointsTripView;
    }

    @Background
    @Override
    public void getCheckpointsTripInfo() {
        try {
            OkHttpClientManager.getInstance().get("https://api.vocationaltraining.example/exam/advanced/info",
                    iCheckpointsTripView.getToken(),
                    new BaseView(iCheckpointsTripView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iCheckpointsTripView.checkpointsTripInfoSuccess(jsonObject);
                }

                @Override
                public void responseError(String msg) {
                    iCheckpointsTripView.checkpointsTripInfoError(msg);
                }
            });
        } catch (Exception e){
            ErrorUtils.outErrorLog(e);
            // Exceptions raised while the request is being set up are logged. They reach the view
            // as the fixed error message only if isResponseResult returns true.
            if (iCheckpointsTripView.isResponseResult()) {
                iCheckpointsTripView.checkpointsTripInfoError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
            }
        }

    }
}
