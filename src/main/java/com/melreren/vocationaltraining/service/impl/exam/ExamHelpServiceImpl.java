/*
 * Requests a helper prop card for one exam item and hands the JSON or error text to the view given
 * to init, which must run before getPropsCard. The call runs in the background and passes the
 * view's token, with an anonymous BaseView serving directly as the callback.
 */
package com.melreren.vocationaltraining.service.impl.exam;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.exam.IExamHelpView;
import com.melreren.vocationaltraining.service.exam.ExamHelpService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 功能描述: 考试辅助道具卡接口实现类
 */
@EBean
public class ExamHelpServiceImpl implements ExamHelpService {
    IExamHelpView iExamHelpView;

    @Override
    public void init(IExamHelpView iExamHelpView) {
        this.iExamHelpView = iExamHelpView;
    }

    @Override
    @Background
    public void getPropsCard(int examId, final int itemId, int questionId) {
        try {
            // questionId is only sent for item 2
            OkHttpClientManager.getInstance().get("https://api.vt-service.example/exam/" + examId + "/item/" + itemId + "?questionId=" + (itemId == 2 ? questionId : ""), iExamHelpView.getToken(), new BaseView(iExamHelpView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iExamHelpView.propsCardSuccess(jsonObject);
                }

                @Override
                public void responseError(String error) {
                    iExamHelpView.propsCardError(error);
                }
            });
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // Send failures are logged, and the fixed error message goes to propsCardError only
            // when isResponseResult is true.
            if (iExamHelpView.isResponseResult()) {
                iExamHelpView.propsCardError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
            }
        }
    }
}
