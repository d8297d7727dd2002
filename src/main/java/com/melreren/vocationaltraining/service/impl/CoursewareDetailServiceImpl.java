/*
 * Fetches one courseware's details on a background thread. The bound view gives the token and is
 * itself the callback for the reply, so init must be called first.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.IVideoCoursewareView;
import com.melreren.vocationaltraining.service.CoursewareDetailService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * Description: 课件详情
 */
@EBean
public class CoursewareDetailServiceImpl implements CoursewareDetailService {
    IVideoCoursewareView iTokenBaseView;

    @Override
    public void init(IVideoCoursewareView iTokenBaseView) {
        this.iTokenBaseView = iTokenBaseView;
    }

    @Background
    @Override
    public void getCourse(int id) {
        // The id is appended unchanged; id 9 gives ?id=9.
        String url = "http://api.training-app.example/course?id=" + id;
        try {
            OkHttpClientManager.getInstance().get(url,
                    iTokenBaseView.getToken(),iTokenBaseView);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            if (iTokenBaseView.isResponseResult()) {
                // The exception is always logged, but it is forwarded only when isResponseResult()
                // is true.
                iTokenBaseView.responseError("网络请求异常");
            }
        }
    }
}
