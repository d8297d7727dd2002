/*
 * Fetches one page of the user's favorites and passes the JSON or error text to the view given to
 * init, which must run before getMyCollectList. The request runs in the background with the view's
 * token and no body. Exceptions thrown while sending are logged and reported through
 * myCollectListError.
 */
package com.melreren.vocationaltraining.service.impl.collect;

import com.melreren.vocationaltraining.iview.BaseView;
import com.melreren.vocationaltraining.iview.collect.IMyCollectListView;
import com.melreren.vocationaltraining.service.collect.MyCollectListService;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.http.okhttp.OkHttpClientManager;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

/**
 * 功能描述: 获取收藏列表接口实现类
 */
@EBean
public class MyCollectListServiceImpl implements MyCollectListService {
    IMyCollectListView iMyCollectListView;

    @Override
    public void init(IMyCollectListView iMyCollectListView) {
        this.iMyCollectListView = iMyCollectListView;
    }

    @Override
    @Background
    public void getMyCollectList(int lastId) {
        try {
            // lastId is appended unchanged as the offset query value, so 20 gives "?offset=20".
            OkHttpClientManager.getInstance().get("https://api.vt-service.example/user/favorites" + "?offset=" + lastId,
                    iMyCollectListView.getToken(),
                    new OkHttpClientManager.IBaseViewCallback(new BaseView(iMyCollectListView) {
                        @Override
                        public void responseSuccess(JSONObject jsonObject) {
                            iMyCollectListView.myCollectListSuccess(jsonObject);
                        }

                        @Override
                        public void responseError(String error) {
                            iMyCollectListView.myCollectListError(error);
                        }
                    }));
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            // The fixed error message is delivered only when isResponseResult is true.
            if (iMyCollectListView.isResponseResult()) {
                iMyCollectListView.myCollectListError("\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
            }
        }
    }
}
