/*
 * Loads one page of the course catalog on a background thread, filtered by type and sub-category.
 * The bound view supplies the token and receives the reply itself, so init must run before list.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.service.CourseCatalogService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * Description: 课程目录
 */
@EBean
public class CourseCatalogServiceImpl implements CourseCatalogService {
    ITokenBaseView iTokenBaseView;

    @Override
    public void init(ITokenBaseView iTokenBaseView) {
        this.iTokenBaseView = iTokenBaseView;
    }

    @Background
    @Override
    public void list(int type, int sub_cat, int offset) {
        // The three ints are joined in a fixed order: type 1, sub_cat 2, offset 0 give
        // ?type=1&sub_cat=2&offset=0.
        String url = "http://api.training-app.example/course/list?type=" + type + "&sub_cat=" + sub_cat + "&offset=" + offset;
        try {
            OkHttpClientManager.getInstance().get(url,
                    iTokenBaseView.getToken(),iTokenBaseView);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // The failure is logged regardless; the view hears about it only when
            // isResponseResult() returns true.
            if (iTokenBaseView.isResponseResult()) {
                iTokenBaseView.responseError("网络请求异常");
            }
        }
    }
}
