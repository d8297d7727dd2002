/*
 * Posts a request to remove a favorite by id and hands the result to the view given to init. init
 * must run first, since that view supplies the token and receives every callback. deleteCollect is
 * marked to run in the background, and server answers and local exceptions both end in
 * deleteCollectSuccess or deleteCollectError.
 */
package com.melreren.vocationaltraining.service.impl.collect;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.collect.IMyCollectDeleteView;
import com.melreren.vocationaltraining.service.collect.MyCollectDeleteService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import java.util.HashMap;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 功能描述: 删除收藏接口实现类
 */
@EBean
public class MyCollectDeleteServiceImpl implements MyCollectDeleteService {
    IMyCollectDeleteView iMyCollectDeleteView;

    @Override
    public void init(IMyCollectDeleteView iMyCollectDeleteView) {
        this.iMyCollectDeleteView = iMyCollectDeleteView;
    }

    @Override
    @Background
    public void deleteCollect(int id) {
        try {
            HashMap<String, String> para = new HashMap<>();
            // The id is sent twice, in the form body here and as the last path segment below; for
            // id 7 the path ends in delFavorites/7 and the body holds id=7.
            para.put("id", String.valueOf(id));
            OkHttpClientManager.getInstance().post("https://api.vt-service.example/user/delFavorites/" + id,
                    iMyCollectDeleteView.getToken(),
                    para,
                    new OkHttpClientManager.IBaseViewCallback(new BaseView(iMyCollectDeleteView) {
                        @Override
                        public void responseSuccess(JSONObject jsonObject) {
                            iMyCollectDeleteView.deleteCollectSuccess(jsonObject);
                        }

                        @Override
                        public void responseError(String error) {
                            iMyCollectDeleteView.deleteCollectError(error);
                        }
                    }));
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // Exceptions raised while sending are logged and reported with the fixed error message
            // only when isResponseResult is true.
            if (iMyCollectDeleteView.isResponseResult()) {
                iMyCollectDeleteView.deleteCollectError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
            }
        }
    }
}
