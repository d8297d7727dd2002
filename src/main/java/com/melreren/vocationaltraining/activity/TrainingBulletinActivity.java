/*
 * Shows a paged list of training bulletins for a category, with pull-to-refresh, load-more and
 * per-item sign-up toggling. Paging follows a cursor: onRefresh sets it to 0, and loadMoreData
 * takes the adapter's last id. responseSuccess replaces the rows on cursor 0 and appends
 * otherwise. signUp stores the chosen item in operatingJsonObject, which blocks further sign-ups
 * until the success or error callback clears it. On confirmed success the item's applied flag is
 * inverted and the list is redrawn.
 */
package com.melreren.vocationaltraining.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.TrainingBulletinAdapter;
import com.melreren.vocationaltraining.iview.ILoadMoreView;
import com.melreren.vocationaltraining.iview.ITrainingBulletinView;
import com.melreren.vocationaltraining.manage.ListViewLoadMoreManage;
import com.melreren.vocationaltraining.service.NewsListService;
import com.melreren.vocationaltraining.service.impl.NewsListServiceImpl;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_news_list)
public class TrainingBulletinActivity extends BaseActivity implements ITrainingBulletinView, SwipeRefreshLayout.OnRefreshListener, ILoadMoreView {

    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    ListView listView;
    /**
     * Category passed with the cursor on every list request.
     */
    @Extra
    int cat;
    @Bean(NewsListServiceImpl.class)
    NewsListService newsListService;
    TrainingBulletinAdapter trainingBulletinAdapter;
    int lastId;
    ListViewLoadMoreManage listViewLoadMoreManage;
    /**
     * The item whose sign-up is in flight. While it is non-null, signUp ignores new taps.
     */
    JSONObject operatingJsonObject;

    @AfterViews
    public void initView() {
        setHeadTitle("培训公告");
        newsListService.init(this);
        // Although posted before the listener and the load-more manager are set up, this runs 500
        // ms later, by which time listViewLoadMoreManage exists for cancelLoadDataProgressDialog
        // to use.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 500);
        swipeRefreshLayout.setOnRefreshListener(this);
        listViewLoadMoreManage = new ListViewLoadMoreManage(this, this, listView);
    }

    public void loadData() {
        newsListService.newsList(cat, lastId);
    }

    @Override
    @UiThread
    public void responseSuccess(JSONObject jsonObject) {
        cancelLoadDataProgressDialog();
        // Rows are read from data.newses, and a null result leaves the current list unchanged.
        JSONArray newsesDataList = TypeUtils.getJsonArray(jsonObject, "data", "newses");
        if (newsesDataList != null) {
            if (trainingBulletinAdapter == null) {
                trainingBulletinAdapter = new TrainingBulletinAdapter(this, newsesDataList, this);
                listView.setAdapter(trainingBulletinAdapter);
            } else {
                // A cursor of 0 means refresh, so the old rows are dropped before the new page is
                // added.
                if (lastId == 0) {
                    trainingBulletinAdapter.getDataList().clear();
                }
                trainingBulletinAdapter.getDataList().addAll(newsesDataList);
                trainingBulletinAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    @UiThread
    public void responseError(String error) {
        cancelLoadDataProgressDialog();
        alertMessage(error);
    }

    @Override
    public void cancelLoadDataProgressDialog() {
        swipeRefreshLayout.setRefreshing(false);
        listViewLoadMoreManage.loadMoreComplete();
    }

    @Override
    public void onRefresh() {
        lastId = 0;
        loadData();
    }

    @Override
    public void signUp(int position) {
        // Rejects a call while another sign-up is pending, before any data exists, or when the
        // position is negative.
        if (operatingJsonObject == null && trainingBulletinAdapter != null && position >= 0) {
            operatingJsonObject = TypeUtils.getJsonObject(trainingBulletinAdapter.getDataList(), position);
            if (operatingJsonObject != null) {
                showOperatingProgressDialog("操作中");
                // Sends the item id along with its current applied state, so the service can tell
                // whether this is applying or withdrawing.
                newsListService.signUp(TypeUtils.getJsonInteger(operatingJsonObject, "id"), TypeUtils.getJsonBoolean(operatingJsonObject, "applied"));
            }
        }
    }

    @Override
    @UiThread
    public void signUpSuccess(JSONObject returnJsonObject) {
        cancelOperatingProgressDialog();
        // A missing data object or success field counts as false, leaving the item unchanged.
        boolean returnBool = TypeUtils.getJsonBoolean(TypeUtils.getJsonObject(returnJsonObject, "data"), "success", false);
        if (returnBool && operatingJsonObject != null) {
            try {
                boolean applied = TypeUtils.getJsonBoolean(operatingJsonObject, "applied");
                // If applied was true it becomes false and vice versa, and the list is then
                // redrawn to reflect the new state.
                operatingJsonObject.put("applied", !applied);
                if (trainingBulletinAdapter != null) {
                    trainingBulletinAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                ErrorUtils.outErrorLog(e);
            }
        }
        // Cleared whether or not the server reported success, which unlocks the next sign-up.
        operatingJsonObject = null;
    }

    @Override
    @UiThread
    public void signUpError(String error) {
        cancelOperatingProgressDialog();
        // Released on failure too, so the user can retry.
        operatingJsonObject = null;
        alertMessage(error);
    }

    @Override
    public void loadMoreData() {
        if (trainingBulletinAdapter != null) {
            int lastId = trainingBulletinAdapter.getLastId();
            if (lastId > 0) {
                this.lastId = lastId;
                loadData();
            }
        }
    }

    @Override
    public boolean isResponseResult() {
        return !isFinishing();
    }
}
