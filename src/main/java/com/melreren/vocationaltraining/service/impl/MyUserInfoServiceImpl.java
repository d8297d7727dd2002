/*
 * Two background operations for the profile screen share the view given to init. getUserInfo
 * fetches the profile and lets the view handle the reply itself. uploadAvatar shrinks a local
 * image, uploads its bytes and reports through avatar-specific callbacks. Both log exceptions and
 * report a network error only when the view's isResponseResult() is true.
 */
package com.melreren.vocationaltraining.service.impl;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.IMyUserInfoView;
import com.melreren.vocationaltraining.service.MyUserInfoService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.ImageUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 我的-用户信息-服务实现
 */
@EBean
public class MyUserInfoServiceImpl implements MyUserInfoService {

    IMyUserInfoView iMyUserInfoView;

    @Override
    public void init(IMyUserInfoView iMyUserInfoView) {
        this.iMyUserInfoView = iMyUserInfoView;
    }

    @Override
    @Background
    public void getUserInfo() {
        try {
            OkHttpClientManager.getInstance().get("http://api.training.example/user/info",iMyUserInfoView.getToken(),iMyUserInfoView);
        }catch(Exception e){
            ErrorUtils.outErrorLog(e);
            if(iMyUserInfoView.isResponseResult()){
                iMyUserInfoView.responseError("网络请求异常");
            }
        }
    }

    @Override
    @Background
    public void uploadAvatar(String localImagePath) {
        try{
            // The image at localImagePath is loaded through getSmallBitmap with 300 by 300 as the
            // size arguments and turned into bytes before any request is made.
            byte[] uploadContent = ImageUtils.bitmap2Bytes(ImageUtils.getSmallBitmap(localImagePath, 300, 300));
            // With no bytes, no request is sent: the view gets an upload error at once and the
            // method returns, without the isResponseResult() check used in the catch block.
            if(uploadContent == null){
                iMyUserInfoView.uploadAvatarError("上传图片失败！！！");
                return;
            }
            OkHttpClientManager.getInstance().upload("http://api.training.example/user/avatar",iMyUserInfoView.getToken(),new OkHttpClientManager.IBaseViewCallback(new BaseView(iMyUserInfoView){

                @Override
                public void responseSuccess(JSONObject jsonObject) {
                    iMyUserInfoView.uploadAvatarSuccess(jsonObject);
                }

                @Override
                public void responseError(String result) {
                    iMyUserInfoView.uploadAvatarError(result);
                }

                // This adapter also forwards isResponseResult() to the view, so the client sees
                // the view's current answer rather than the value BaseView supplies.
                @Override
                public boolean isResponseResult() {
                    return iMyUserInfoView.isResponseResult();
                }
            }),uploadContent);
        }catch (Exception e){
            ErrorUtils.outErrorLog(e);
            if(iMyUserInfoView.isResponseResult()){
                iMyUserInfoView.uploadAvatarError("网络请求异常");
            }
        }
    }
}
