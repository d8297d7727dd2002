/*
 * Loads the user's experience data with the token of the view given to init and hands the JSON or
 * error text back to that view. init must come first. experienceData is marked to run in the
 * background and takes no parameters, so the request is always the same.
 */
package com.melreren.vocationaltraining.service.impl.experience;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.experience.IMyExperienceView;
import com.melreren.vocationaltraining.service.experience.MyExperienceService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 功能描述: 我的经验值接口实现类
 */
@EBean
public class MyExperienceServiceImpl implements MyExperienceService {
    IMyExperienceView iMyExperienceView;

    @Override
    public void init(IMyExperienceView iMyExperienceView) {
        this.iMyExperienceView = iMyExperienceView;
    }

    @Override
    @Background
    public void experienceData() {
        try {
            // The anonymous BaseView is the callback itself and forwards to experienceDataSuccess
            // or experienceDataError.
            OkHttpClientManager.getInstance().get("https://api.vt-service.example/user/experience", iMyExperienceView.getToken(), new BaseView(iMyExperienceView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iMyExperienceView.experienceDataSuccess(jsonObject);
                }

                @Override
                public void responseError(String error) {
                    iMyExperienceView.experienceDataError(error);
                }
            });
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // Exceptions thrown while sending are logged and reported with the fixed error message
            // only if isResponseResult is true.
            if (iMyExperienceView.isResponseResult()) {
                iMyExperienceView.experienceDataError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
            }
        }
    }
}
