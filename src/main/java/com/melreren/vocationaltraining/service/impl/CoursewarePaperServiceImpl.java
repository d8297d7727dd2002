/*
 * Asks the server to build an exam paper for one courseware and reports the outcome through
 * createPaperSuccess or createPaperError. The GET runs on a background thread with the view's
 * token. Unlike most services here, the anonymous BaseView goes straight to get rather than being
 * wrapped in IBaseViewCallback.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.ICoursewarePaperView;
import com.melreren.vocationaltraining.service.CoursewarePaperService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * Description: 生成试卷
 */
@EBean
public class CoursewarePaperServiceImpl implements CoursewarePaperService {
    ICoursewarePaperView iCoursewarePaperView;

    @Override
    public void init(ICoursewarePaperView iCoursewarePaperView) {
        this.iCoursewarePaperView = iCoursewarePaperView;
    }

    @Background
    @Override
    public void craetePaper(String coursewareId) {
        // type is fixed at 2 and the courseware id is placed in cate unchanged, so "12" gives
        // type=2&cate=12.
        String url = "http://api.training-app.example/exam/main?type=2&cate=" + coursewareId;
        try {
            OkHttpClientManager.getInstance().get(url,
                    iCoursewarePaperView.getToken(), new BaseView(iCoursewarePaperView) {
                        @Override
                        public void responseSuccess(JSONObject jsonObject) {
                            iCoursewarePaperView.createPaperSuccess(jsonObject);
                        }

                        @Override
                        public void responseError(String error) {
                            iCoursewarePaperView.createPaperError(error);
                        }
                    });
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // A thrown error reaches the same createPaperError route, but only while
            // isResponseResult() is true.
            if (iCoursewarePaperView.isResponseResult()) {
                iCoursewarePaperView.createPaperError("网络请求异常");
            }
        }
    }
}
