/*
 * Lists integral details of one type in a pull-to-refresh ListView, paged by last id. The caller
 * sets the title and type before the view is created. initView then starts a first refresh after
 * half a second. Each request goes through integralDetailsService with the current lastId. Results
 * come back through responseSuccess or responseError: lastId 0 means the list is replaced, and any
 * other value appends the next page.
 */
package com.melreren.vocationaltraining.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.IntegralDetailsAdapter;
import com.melreren.vocationaltraining.iview.ILoadMoreView;
import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.manage.ListViewLoadMoreManage;
import com.melreren.vocationaltraining.service.IntegralDetailsService;
import com.melreren.vocationaltraining.service.impl.IntegralDetailsServiceImpl;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_integral_details)
public class IntegralDetailsFragment extends BaseFragment implements ITokenBaseView, SwipeRefreshLayout.OnRefreshListener, ILoadMoreView {

    IntegralDetailsAdapter integralDetailsAdapter;

    ListViewLoadMoreManage listViewLoadMoreManage;

    @ViewById
    TextView headTitleText;

    @ViewById
    ListView listView;
    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 0 requests the first page; otherwise it holds the last id reported by the adapter, and the
     * next page follows from it.
     */
    int lastId;

    @Bean(IntegralDetailsServiceImpl.class)
    IntegralDetailsService integralDetailsService;

    /**
     * Passed to every request and to the adapter; it is 0 when setType was not called.
     */
    int type;
    String title;
    public void setTitle(String title) {
        this.title = title;
    }
    public void setType(int type) {
        this.type = type;
    }

    @AfterViews
    public void initView(){

        // The title must be set before the view is created, since it is read only here.
        headTitleText.setText(title);

        integralDetailsService.init(this);

        // The spinner and first load start after a half-second delay; by then the load-more
        // manager below exists, and cancelLoadDataProgressDialog needs it.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        },500);

        swipeRefreshLayout.setOnRefreshListener(this);

        // listView加载更多
        listViewLoadMoreManage = new ListViewLoadMoreManage(this,getBaseActivity(),listView);

    }

    @UiThread
    @Override
    public void responseSuccess(JSONObject jsonObject) {
        cancelLoadDataProgressDialog();

        // Reads data.list; a null result leaves the list as it is.
        JSONArray coursesDataList = TypeUtils.getJsonArray(jsonObject,"data","list");

        if(coursesDataList != null){

            // The first response creates the adapter; later responses reuse its list.
            if(integralDetailsAdapter == null){
                integralDetailsAdapter = new IntegralDetailsAdapter(getBaseActivity(),coursesDataList,type);
                listView.setAdapter(integralDetailsAdapter);
            }else{

                // A refresh replaces the rows, while a load-more keeps them and appends.
                if(lastId == 0){
                    integralDetailsAdapter.getDataList().clear();
                }

                integralDetailsAdapter.getDataList().addAll(coursesDataList);
                integralDetailsAdapter.notifyDataSetChanged();
            }

        }

    }

    @UiThread
    @Override
    public void responseError(String error) {
        cancelLoadDataProgressDialog();
        alertMessage(error);
    }

    /**
     * 取消加载中
     */
    @Override
    public void cancelLoadDataProgressDialog() {
        // Both indicators stop on success and on error.
        swipeRefreshLayout.setRefreshing(false);
        listViewLoadMoreManage.loadMoreComplete();
    }

    @Override
    public void onRefresh() {

        lastId = 0;
        loadData();

    }

    public void loadData() {

        integralDetailsService.integralDetailsList(type,lastId);

    }

    // 加载更多的
    @Override
    public void loadMoreData() {

        if(this.integralDetailsAdapter != null){

            // The adapter supplies the id of its last row; 0 or less means there is nothing to
            // page from, so no request is sent.
            int newLastId = integralDetailsAdapter.getLastId();

            if(newLastId > 0){
                lastId = newLastId;
                loadData();
            }

        }

    }

    @Override
    public boolean isResponseResult() {
        // Responses are applied only while the fragment is attached and its view exists; a new
        // view loads its own first page.
        return isAdded() && getView() != null;
    }

    @Override
    public void onDestroyView() {

        // Dropped so that the next view's first response builds a fresh adapter for its new
        // ListView.
        integralDetailsAdapter = null;

        super.onDestroyView();
    }
}
