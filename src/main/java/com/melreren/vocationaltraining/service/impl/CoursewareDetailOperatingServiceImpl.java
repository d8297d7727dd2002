/*
 * Reports two course events to the server with authenticated POSTs on a background thread: watch
 * progress and a finished download. Each request sends its ints as string form fields and wraps an
 * anonymous BaseView in IBaseViewCallback. That wrapper routes the generic success and error
 * replies to the view's event-specific methods. init must bind the view before either call.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.IVideoCoursewareOperatingView;
import com.melreren.vocationaltraining.service.CoursewareDetailOperatingService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import java.util.HashMap;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * Description: 视频课件详情操作
 */
@EBean
public class CoursewareDetailOperatingServiceImpl implements CoursewareDetailOperatingService {
    /**
     * Bound by init and read by both requests for the token, the result gate and the callbacks; it
     * stays null until init runs.
     */
    IVideoCoursewareOperatingView iTokenBaseView;

    @Override
    public void init(IVideoCoursewareOperatingView iTokenBaseView) {
        this.iTokenBaseView = iTokenBaseView;
    }

    @Background
    @Override
    public void saveProgress(int id, int progress) {
        String url = "http://api.training-app.example/course/progress";
        try {
            HashMap<String, String> para = new HashMap<String, String>();
            // Form values are strings, so id 7 and progress 30 travel as "7" and "30".
            para.put("id",String.valueOf(id));
            para.put("progress",String.valueOf(progress));
            OkHttpClientManager.getInstance().post(url,
                    iTokenBaseView.getToken(),para,new OkHttpClientManager.IBaseViewCallback(new BaseView(iTokenBaseView) {
                        @Override
                        public void responseSuccess(JSONObject jsonObject) {
                            iTokenBaseView.saveProgressSuccess(jsonObject);
                        }

                        @Override
                        public void responseError(String error) {
                            iTokenBaseView.saveProgressError(error);
                        }
                    }));
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            if (iTokenBaseView.isResponseResult()) {
                // Uses the same error route as the callback, so the view gets one kind of failure
                // report whether the call threw or the server answered with an error.
                iTokenBaseView.saveProgressError("网络请求异常");
            }
        }
    }

    @Background
    @Override
    public void submitServerDownloadSuccess(int id) {
        String url = "http://api.training-app.example/course/download";
        try {
            HashMap<String, String> para = new HashMap<String, String>();
            // Only the course id is sent as a form field for this event.
            para.put("id",String.valueOf(id));
            OkHttpClientManager.getInstance().post(url,
                    iTokenBaseView.getToken(),para,new OkHttpClientManager.IBaseViewCallback(new BaseView(iTokenBaseView) {
                        @Override
                        public void responseSuccess(JSONObject jsonObject) {
                            iTokenBaseView.submitServerDownloadSuccess(jsonObject);
                        }

                        @Override
                        public void responseError(String error) {
                            iTokenBaseView.submitServerDownloadError(error);
                        }
                    }));
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            if (iTokenBaseView.isResponseResult()) {
                // A thrown error goes to the download-specific error method, and only while the
                // view still accepts results.
                iTokenBaseView.submitServerDownloadError("网络请求异常");
            }
        }
    }
}
