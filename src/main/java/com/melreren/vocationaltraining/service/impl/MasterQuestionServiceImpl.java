/*
 * Fetches the questions for one stage of a challenge level and reports them to the view given to
 * init. getQuestionList runs on a background thread and identifies the level by id and the stage
 * by step. A BaseView adapter routes the reply to the view's question-list callbacks. Exceptions
 * are logged and, if the view accepts results, become a network error.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.IMasterQuestionView;
import com.melreren.vocationaltraining.service.MasterQuestionService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 闯关答题服务实现
 */
@EBean
public class MasterQuestionServiceImpl implements MasterQuestionService{

    IMasterQuestionView iMasterQuestionView;

    @Override
    public void init(IMasterQuestionView iMasterQuestionView) {
        this.iMasterQuestionView = iMasterQuestionView;
    }

    @Override
    @Background
    public void getQuestionList(int id,int step) {
        try {
            // id and step are appended as plain integers, e.g. id 5 and step 2 give id=5&step=2.
            // The adapter turns generic success and error into getQuestionListSuccess and
            // getQuestionListError.
            OkHttpClientManager.getInstance().get("http://api.training.example/exam/master?id="+id+"&step="+step,iMasterQuestionView.getToken(),new OkHttpClientManager.IBaseViewCallback(new BaseView(iMasterQuestionView) {
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iMasterQuestionView.getQuestionListSuccess(jsonObject);
                }

                @Override
                public void responseError(String result) {
                    iMasterQuestionView.getQuestionListError(result);
                }
            }));
        }catch (Exception e){
            ErrorUtils.outErrorLog(e);
            if(iMasterQuestionView.isResponseResult()){
                iMasterQuestionView.getQuestionListError("网络请求异常");
            }
        }
    }
}
