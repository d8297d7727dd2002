/*
 * Shows a paged list of items fetched by competingProductsPKService, with pull-to-refresh and
 * load-more at the end of the list. onRefresh resets lastId to 0 and requests the first page,
 * while loadMoreData requests the page after the adapter's last id. responseSuccess builds the
 * adapter from the first data, then either replaces or extends its list depending on lastId. Every
 * response path stops both loading indicators.
 */
package com.melreren.vocationaltraining.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.CompetingProductsPKAdapter;
import com.melreren.vocationaltraining.iview.ILoadMoreView;
import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.manage.ListViewLoadMoreManage;
import com.melreren.vocationaltraining.service.CompetingProductsPKService;
import com.melreren.vocationaltraining.service.impl.CompetingProductsPKServiceImpl;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_news_list)
public class CompetingProductsPKActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        ILoadMoreView, ITokenBaseView {
    @Bean(CompetingProductsPKServiceImpl.class)
    CompetingProductsPKService competingProductsPKService;
    @ViewById
    ListView listView;
    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;
    CompetingProductsPKAdapter competingProductsPKAdapter;

    /**
     * Paging cursor sent to the service; 0 means the first page and also tells responseSuccess to
     * replace the list rather than append to it.
     */
    int lastId;
    ListViewLoadMoreManage listViewLoadMoreManage;
    @AfterViews
    public void initView() {
        setHeadTitle("精品PK");
        competingProductsPKService.init(this);
        listViewLoadMoreManage = new ListViewLoadMoreManage(this, this, listView);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The first load starts 500 ms after the views are ready, with the refresh spinner shown.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 500);
    }

    @Override
    @UiThread
    public void responseSuccess(JSONObject jsonObject) {
        // Any exception while updating the list is logged and otherwise dropped; the spinners are
        // stopped first.
        try {
            cancelLoadDataProgressDialog();

            JSONArray dataList = TypeUtils.getJsonArray(jsonObject, "data");

            // A missing data array leaves the current list as it is.
            if (dataList != null) {
                if (competingProductsPKAdapter == null) {
                    competingProductsPKAdapter = new CompetingProductsPKAdapter(this, dataList);
                    listView.setAdapter(competingProductsPKAdapter);
                }
                else {
                    // After a refresh lastId is 0, so old rows are cleared before the new page is
                    // added; after a load-more with lastId 57, the page is appended.
                    if (lastId == 0) {
                        competingProductsPKAdapter.getDataList().clear();
                    }
                    competingProductsPKAdapter.getDataList().addAll(dataList);
                    competingProductsPKAdapter.notifyDataSetChanged();
                }
            }
        }
        catch (Exception e) {
            ErrorUtils.outErrorLog(e);
        }
    }

    @Override
    public void cancelLoadDataProgressDialog() {
        swipeRefreshLayout.setRefreshing(false);
        listViewLoadMoreManage.loadMoreComplete();
    }

    @Override
    @UiThread
    public void responseError(String error) {
        cancelLoadDataProgressDialog();
        alertMessage(error);
    }

    @Override
    public void loadMoreData() {
        if (competingProductsPKAdapter != null) {
            // This local lastId shadows the field. The field changes only when the adapter reports
            // a positive id, so with no last id no request is sent.
            int lastId = competingProductsPKAdapter.getLastId();
            if (lastId > 0) {
                this.lastId = lastId;
                loadData();
            }
        }
    }

    public void loadData() {
        competingProductsPKService.list(lastId);
    }

    @Override
    public void onRefresh() {
        lastId = 0;
        loadData();
    }
}
