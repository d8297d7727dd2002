/*
 * Lists courses for one menu type and sub-category, with pull-to-refresh, paging by last id and
 * load-more. Tapping a course opens its detail screen. For menuType 4 the rows come from the local
 * coursewareCacheDao; every other menu type asks courseCatalogService, whose responseSuccess feeds
 * the same refreshData path. The detail screen is a video or image screen chosen by the course's
 * format, and a RESULT_OK_REFRESH_DATA result from it reloads the list from the first page.
 */
package com.melreren.vocationaltraining.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.CourseCatalogAdapter;
import com.melreren.vocationaltraining.db.CoursewareCacheDao;
import com.melreren.vocationaltraining.iview.ILoadMoreView;
import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.manage.ListViewLoadMoreManage;
import com.melreren.vocationaltraining.service.CourseCatalogService;
import com.melreren.vocationaltraining.service.impl.CourseCatalogServiceImpl;
import com.melreren.vocationaltraining.utils.Constants;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_news_list)
public class CourseCatalogActivity extends BaseActivity implements ITokenBaseView, SwipeRefreshLayout.OnRefreshListener,
        ILoadMoreView {
    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    ListView listView;

    @Extra
    String title;

    /**
     * Selects the data source in loadData: 4 reads the local cache, and any other value is sent to
     * the service.
     */
    @Extra
    int menuType;

    ListViewLoadMoreManage listViewLoadMoreManage;
    /**
     * Paging cursor: 0 for the first page, which also makes refreshData replace the rows instead
     * of appending.
     */
    int lastId;

    @Bean(CourseCatalogServiceImpl.class)
    CourseCatalogService courseCatalogService;

    CourseCatalogAdapter courseCatalogAdapter;

    CoursewareCacheDao coursewareCacheDao;

    /**
     * Rows of the latest page, from the service or the cache; null means refreshData changes
     * nothing.
     */
    JSONArray coursesDataList;

    @AfterViews
    public void initView() {
        setHeadTitle(title);
        courseCatalogService.init(this);

        coursewareCacheDao = new CoursewareCacheDao(this);

        // The delayed first refresh runs after the listener and listViewLoadMoreManage below are
        // set. This matters because the cache path at once calls cancelLoadDataProgressDialog,
        // which uses listViewLoadMoreManage.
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
        // The cache is read on this thread, so the spinner is stopped first and the list is
        // redrawn right away. It holds every course at once, so a later page adds nothing.
        if (menuType == 4) {
            cancelLoadDataProgressDialog();
            coursesDataList = lastId == 0 ? coursewareCacheDao.getList() : null;
            refreshData();
        }
        else {
            // The sub-category id comes from the launching intent's extras, not from a field.
            courseCatalogService.list(menuType, getIntentInt("subCatId"), lastId);
        }
    }

    @Override
    @UiThread
    public void responseSuccess(JSONObject jsonObject) {
        cancelLoadDataProgressDialog();

        coursesDataList = TypeUtils.getJsonArray(jsonObject, "data", "courses");
        refreshData();
    }

    /**
     * On the first non-null page the adapter is built around that array. Later pages clear the
     * rows when lastId is 0 and then add the page, so a load-more after id 40 appends to the rows
     * already shown.
     */
    public void refreshData() {
        if (coursesDataList != null) {
            if (courseCatalogAdapter == null) {
                courseCatalogAdapter = new CourseCatalogAdapter(this, coursesDataList);
                listView.setAdapter(courseCatalogAdapter);
            }
            else {
                if (lastId == 0) {
                    courseCatalogAdapter.getDataList().clear();
                }
                courseCatalogAdapter.getDataList().addAll(coursesDataList);
                courseCatalogAdapter.notifyDataSetChanged();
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
    public boolean isResponseResult() {
        return !isFinishing();
    }

    @Override
    public void loadMoreData() {
        if (courseCatalogAdapter != null) {
            // This local lastId shadows the field, which is updated only for a positive id, so no
            // request is made when the adapter has none.
            int lastId = courseCatalogAdapter.getLastId();
            if (lastId > 0) {
                this.lastId = lastId;
                loadData();
            }
        }
    }

    @ItemClick(R.id.listView)
    public void listViewItemClick(int position) {
        if (courseCatalogAdapter != null) {
            JSONObject courseCatalogJsonObject = TypeUtils.getJsonObject(courseCatalogAdapter.getDataList(), position);

            Intent intent = new Intent();
            intent.putExtra("title", TypeUtils.getJsonString(courseCatalogJsonObject, "subject"));
            intent.putExtra("courserJsonStr", courseCatalogJsonObject.toString());
            intent.putExtra("isLoadNew", true);
            intent.putExtra("subCatId", getIntentInt("subCatId"));

            // Only the formats video and image open a screen; any other format returns without
            // starting one.
            if ("video".equals(TypeUtils.getJsonString(courseCatalogJsonObject, "format"))) {
                intent.setClassName(this, "com.melreren.vocationaltraining.activity.VideoCoursewareDetailActivity_");
            }
            else if ("image".equals(TypeUtils.getJsonString(courseCatalogJsonObject, "format"))) {
                intent.setClassName(this, "com.melreren.vocationaltraining.activity.ImageListCoursewareDetailActivity_");
            }
            else return;
            // The request code lets onActivityResult pick out results from these detail screens.
            startActivityForResult(intent, Constants.REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK_REFRESH_DATA result shows the spinner and reloads from the first page; super
        // is called in every case.
        if (requestCode == Constants.REQUEST_CODE) {
            if (resultCode == Constants.RESULT_OK_REFRESH_DATA) {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
