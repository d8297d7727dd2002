/*
 * Shows a paged dictionary list with pull-to-refresh and load-more. Half a second after the views
 * are bound, it shows the refresh spinner and calls onRefresh, which resets the cursor to 0 and
 * requests the first page. loadMoreData instead moves the cursor to the adapter's last id.
 * responseSuccess builds the adapter on the first data. After that it either replaces the list
 * (cursor 0) or appends to it. Both response paths clear the spinner and the load-more indicator.
 */
package com.melreren.vocationaltraining.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.PoWoDictionaryAdapter;
import com.melreren.vocationaltraining.iview.ILoadMoreView;
import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.manage.ListViewLoadMoreManage;
import com.melreren.vocationaltraining.service.PoWoDictionaryService;
import com.melreren.vocationaltraining.service.impl.PoWoDictionaryServiceImpl;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_po_wo_dictionary)
public class PoWoDictionaryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ILoadMoreView,ITokenBaseView {

    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    ListView listView;
    @Bean(PoWoDictionaryServiceImpl.class)
    PoWoDictionaryService poWoDictionaryService;
    PoWoDictionaryAdapter poWoDictionaryAdapter;
    /**
     * Paging cursor sent to the service, where 0 means a fresh first page and causes the existing
     * rows to be replaced on success.
     */
    int lastId;
    ListViewLoadMoreManage listViewLoadMoreManage;
    @AfterViews
    public void initView() {
        setHeadTitle("宝沃词典");
        poWoDictionaryService.init(this);
        listViewLoadMoreManage=new ListViewLoadMoreManage(this,this,listView);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Shows the spinner and starts the first load 500 ms after view setup, through the same
        // path as a user pull.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        },500);
    }

    @Override
    public void onRefresh() {
        lastId=0;
        loadData();
    }

    public void loadData(){
        poWoDictionaryService.list(lastId);
    }

    @Override
    @UiThread
    public void responseSuccess(JSONObject jsonObject) {
        try {
            cancelLoadDataProgressDialog();
            JSONArray jsonArray = TypeUtils.getJsonArray(jsonObject, "data");
            if (jsonArray != null) {
                // The first non-null array creates the adapter whatever the cursor is, and later
                // responses reuse it.
                if (poWoDictionaryAdapter == null) {
                    poWoDictionaryAdapter = new PoWoDictionaryAdapter(this, jsonArray);
                    listView.setAdapter(poWoDictionaryAdapter);
                } else {
                    // A refresh with cursor 0 clears and refills the list, while a load-more with
                    // cursor 42 appends the new rows after the existing ones.
                    if(lastId==0){
                        poWoDictionaryAdapter.getDataList().clear();
                    }
                    poWoDictionaryAdapter.getDataList().addAll(jsonArray);
                    poWoDictionaryAdapter.notifyDataSetChanged();
                }
            }
        }catch (Exception e){
            ErrorUtils.outErrorLog(e);
        }
    }

    @Override
    @UiThread
    public void responseError(String error) {
        cancelLoadDataProgressDialog();
        alertMessage(error);
    }

    @Override
    public void loadMoreData() {
        if(poWoDictionaryAdapter!=null){
            // Local value shadowing the field. It is copied into the field and a request is made
            // only when it is positive.
            int lastId= poWoDictionaryAdapter.getLastId();
            if(lastId>0){
                this.lastId=lastId;
                loadData();
            }
        }
    }

    @Override
    public void cancelLoadDataProgressDialog(){
        swipeRefreshLayout.setRefreshing(false);
        listViewLoadMoreManage.loadMoreComplete();
    }
}
