/*
 * Serves the training bulletin screen. newsList loads a page of news for one category, and signUp
 * posts an apply or cancel request for one training item. Both run on background threads with the
 * token from the view given to init. News replies go to the view directly, while sign-up replies
 * pass through a BaseView adapter to signUpSuccess or signUpError.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.ITrainingBulletinView;
import com.melreren.vocationaltraining.service.NewsListService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 新闻列表服务实现
 */
@EBean
public class NewsListServiceImpl implements NewsListService {

    ITrainingBulletinView iTrainingBulletinView;

    @Override
    public void init(ITrainingBulletinView iTrainingBulletinView) {
        this.iTrainingBulletinView = iTrainingBulletinView;
    }

    @Override
    @Background
    public void newsList(int cat, int lastId) {
        try {
            // cat and lastId are appended as plain integers, e.g. cat 1 and lastId 30 give
            // cat=1&offset=30. The view is the reply callback.
            OkHttpClientManager.getInstance().get("http://api.training.example/news/list?cat="+cat+"&offset=" +lastId,iTrainingBulletinView.getToken(),iTrainingBulletinView);
        }catch (Exception e){
            ErrorUtils.outErrorLog(e);
            // Here the network error goes to the view whatever isResponseResult() returns.
            iTrainingBulletinView.responseError("网络请求异常");
        }
    }

    @Override
    @Background
    public void signUp(int id, boolean signUp) {
        // The flag picks the path: true selects the cancel path and false the apply path. The
        // chosen path is then appended to the API host in the POST below.
        String executeMethod = "";
        if(signUp) {
            executeMethod = "/training/cancel";
        }else{
            executeMethod = "/training/apply";
        }
        try{
            // The item id travels as a single form field, e.g. id 12 is sent as the string "12".
            Map<String,String> para = new HashMap<>();
            para.put("id", String.valueOf(id));
            // The adapter maps the generic reply onto signUpSuccess and signUpError, and both
            // cases share the same callbacks whichever path was chosen.
            OkHttpClientManager.getInstance().post("http://api.training.example" + executeMethod,iTrainingBulletinView.getToken(),para,new OkHttpClientManager.IBaseViewCallback(new BaseView(iTrainingBulletinView){
                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iTrainingBulletinView.signUpSuccess(jsonObject);
                }
                @Override
                public void responseError(String result) {
                    iTrainingBulletinView.signUpError(result);
                }
            }));
        }catch (Exception e){
            ErrorUtils.outErrorLog(e);
            if(iTrainingBulletinView.isResponseResult()){
                iTrainingBulletinView.signUpError("网络请求异常");
            }
        }
    }
}
