/*
 * Shows a paged course list for one learning submenu, reading menuType, title and subCatId from
 * the host activity's intent. A pull-to-refresh or the delayed first load resets lastId to 0 and
 * calls loadData. For menuType 4 the list comes from the local cache; otherwise the service is
 * called, and its success callback pulls the courses array and passes it to refreshData. Scrolling
 * to the end pages on with the adapter's last id as the cursor. Clicking an image course writes
 * its details onto the activity's intent and opens the image courseware detail screen.
 */
package com.melreren.vocationaltraining.fragment.learn;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.adapter.CourseCatalogAdapter;
import com.melreren.vocationaltraining.db.CoursewareCacheDao;
import com.melreren.vocationaltraining.fragment.BaseFragment;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_news_list)
public class CourseCatalogFragment extends BaseFragment implements ITokenBaseView, SwipeRefreshLayout.OnRefreshListener, ILoadMoreView {


    @ViewById
    ListView listView;
    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;
    @Bean(CourseCatalogServiceImpl.class)
    CourseCatalogService courseCatalogService;

    CourseCatalogAdapter courseCatalogAdapter;
    JSONArray coursesDataList;
    @ViewById
    TextView headTitleText;
    /**
     * This is the paging cursor: 0 means the list is replaced, and a positive id means the next
     * page is appended.
     */
    int lastId;
    int menuType;
    String title;
    int subCatId;
    CoursewareCacheDao coursewareCacheDao;

    public HomeActivity getHomeActivity(){
        return (HomeActivity) getActivity();
    }

    ListViewLoadMoreManage listViewLoadMoreManage;

    @AfterViews
    public void initView(){
        menuType = getBaseActivity().getIntentInt("menuType");
        title = getBaseActivity().getIntentString("learnTwoTitle");
        subCatId = getBaseActivity().getIntentInt("subCatId");
        headTitleText.setText(title);
        courseCatalogService.init(this);
        listView.setBackgroundResource(R.drawable.learn_list_bg);
        coursewareCacheDao = new CoursewareCacheDao(getBaseActivity());
        // Calling setRefreshing(true) does not itself fire onRefresh, so the first load calls it
        // by hand. The 500 ms delay means listViewLoadMoreManage is already built when
        // cancelLoadDataProgressDialog runs.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 500);
        swipeRefreshLayout.setOnRefreshListener(this);
        listViewLoadMoreManage = new ListViewLoadMoreManage(this,
                getBaseActivity(),
                listView);
    }

    public void loadData() {
        // For menuType 4 the list comes from the local courseware cache with no service call, so
        // the spinner is stopped at once. The cache holds every course, so a later page adds
        // nothing.
        if (menuType == 4) {
            cancelLoadDataProgressDialog();
            coursesDataList = lastId == 0 ? coursewareCacheDao.getList() : null;
            refreshData();
        }else {
            courseCatalogService.list(menuType, subCatId, lastId);
        }
    }

    @UiThread
    @Override
    public void responseSuccess(JSONObject jsonObject) {
        cancelLoadDataProgressDialog();
        // The courses are read from the data.courses path of the response.
        coursesDataList = TypeUtils.getJsonArray(jsonObject, "data", "courses");
        refreshData();
    }

    /**
     * A null list leaves the screen unchanged. The first non-null list creates the adapter around
     * that array. Later lists replace the rows when lastId is 0 and are appended otherwise. For
     * example, a refresh shows 20 rows; a load-more with adapter last id 57 then sets lastId to 57
     * and adds the next page below.
     */
    public void refreshData(){
        if (coursesDataList != null){
            if (courseCatalogAdapter == null){
                courseCatalogAdapter = new CourseCatalogAdapter(getBaseActivity(), coursesDataList);
                listView.setAdapter(courseCatalogAdapter);
            }else{
                if (lastId == 0){
                    courseCatalogAdapter.getDataList().clear();
                }
                courseCatalogAdapter.getDataList().addAll(coursesDataList);
                courseCatalogAdapter.notifyDataSetChanged();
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
     * Both the pull spinner and the load-more footer are stopped, since either one may have
     * started the request.
     */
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

    @ItemClick(R.id.listView)
    public void listViewItemClick(int position){
        if (courseCatalogAdapter != null){
            JSONObject courseCatalogJsonObject = TypeUtils.getJsonObject(courseCatalogAdapter.getDataList(), position);
            // The details go onto the host activity's current intent, not a new one, and no
            // activity is started here.
            Intent intent = getBaseActivity().getIntent();
            intent.putExtra("title", TypeUtils.getJsonString(courseCatalogJsonObject, "subject"));
            intent.putExtra("courserJsonStr", courseCatalogJsonObject.toString());
            intent.putExtra("isLoadNew", true);
            intent.putExtra("subCatId", getBaseActivity().getIntentInt("subCatId"));
            // A video course only shows a "not supported" message. Formats other than video and
            // image do nothing.
            if ("video".equals(TypeUtils.getJsonString(courseCatalogJsonObject, "format"))){
                alertMessage("不支持");
            }else if ("image".equals(TypeUtils.getJsonString(courseCatalogJsonObject, "format"))){
                getHomeActivity().openImageListCoursewareDetailFragment();
            }
        }
    }

    @Override
    public void loadMoreData() {
        if (courseCatalogAdapter != null){
            // This local variable hides the field. Only a positive id moves the cursor and loads
            // more, so 0 or less ends paging.
            int lastId = courseCatalogAdapter.getLastId();
            if (lastId > 0){
                this.lastId = lastId;
                loadData();
            }
        }
    }

    /**
     * 目前采用重新加载数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the screen returns a request with this result code, the list is reloaded from the
        // start with the spinner shown.
        if (requestCode == Constants.REQUEST_CODE && resultCode == Constants.RESULT_OK_REFRESH_DATA){
            swipeRefreshLayout.setRefreshing(true);
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Dropping the adapter makes refreshData build a new one and attach it to the recreated
        // ListView.
        coursesDataList = null;
        courseCatalogAdapter = null;
        super.onDestroyView();
    }
}
