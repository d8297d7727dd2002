/*
 * Posts a request to add a favorite and hands the result to the view given to init. init has to
 * run first, because the stored view supplies the token and receives every callback. addCollect is
 * marked to run in the background, and both server answers and local exceptions end in
 * addCollectSuccess or addCollectError.
 */
package com.melreren.vocationaltraining.service.impl.collect;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.collect.IMyCollectAddView;
import com.melreren.vocationaltraining.service.collect.MyCollectAddService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import java.util.HashMap;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 功能描述: 添加收藏接口实现类
 */
@EBean
public class MyCollectAddServiceImpl implements MyCollectAddService {

    IMyCollectAddView iMyCollectAddView;

    @Override
    public void init(IMyCollectAddView iMyCollectAddView) {
        this.iMyCollectAddView = iMyCollectAddView;
    }

    @Override
    @Background
    public void addCollect(int type, int target) {
        try {
            HashMap<String, String> para = new HashMap<>();
            // Both ints go into the form body as decimal strings, so type 1 and target 42 are sent
            // as "1" and "42".
            para.put("type", String.valueOf(type));
            para.put("target", String.valueOf(target));
            OkHttpClientManager.getInstance().post("https://api.vt-service.example/user/addFavorites",
                    iMyCollectAddView.getToken(),
                    para,
                    new OkHttpClientManager.IBaseViewCallback(new BaseView(iMyCollectAddView) {
                        @Override
                        public void responseSuccess(JSONObject jsonObject) {
                            iMyCollectAddView.addCollectSuccess(jsonObject);
                        }

                        @Override
                        public void responseError(String error) {
                            iMyCollectAddView.addCollectError(error);
                        }
                    }));
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // A failure thrown while building or sending the request is logged, and the fixed
            // error message reaches addCollectError only if isResponseResult is true; otherwise
            // the view hears nothing.
            if (iMyCollectAddView.isResponseResult()) {
                iMyCollectAddView.addCollectError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
            }
        }
    }
}
