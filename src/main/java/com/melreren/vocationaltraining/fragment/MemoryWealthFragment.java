/*
 * Shows a paged list of courses due for review, with pull-to-refresh and load-more. lastId works
 * as the paging cursor: 0 asks for the first page, and a positive id taken from the adapter asks
 * for the next one. responseSuccess reads the same field to choose between replacing and appending
 * rows. Tapping a row fetches that course's detail through a second service. The fragment then
 * opens a video or image detail activity, depending on whether the course has a video resource.
 */
package com.melreren.vocationaltraining.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.MemoryWealthAdapter;
import com.melreren.vocationaltraining.iview.IItemView;
import com.melreren.vocationaltraining.iview.ILoadMoreView;
import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.iview.IVideoCoursewareView;
import com.melreren.vocationaltraining.manage.ListViewLoadMoreManage;
import com.melreren.vocationaltraining.service.CoursewareDetailService;
import com.melreren.vocationaltraining.service.MemoryWealthService;
import com.melreren.vocationaltraining.service.impl.CoursewareDetailServiceImpl;
import com.melreren.vocationaltraining.service.impl.MemoryWealthServiceImpl;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_news_list)
public class MemoryWealthFragment extends BaseFragment implements ITokenBaseView,SwipeRefreshLayout.OnRefreshListener,ILoadMoreView,IItemView {
    /**
     * Paging cursor shared by loadData and responseSuccess; it must still hold the requested value
     * when the reply arrives.
     */
    int lastId;
    @ViewById
    TextView headTitleText;
    @ViewById
    ListView listView;
    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;

    MemoryWealthAdapter memoryWealthAdapter;

    @Bean(MemoryWealthServiceImpl.class)
    MemoryWealthService memoryWealthService;

    @Bean(CoursewareDetailServiceImpl.class)
    CoursewareDetailService coursewareDetailService;

    ListViewLoadMoreManage listViewLoadMoreManage;

    @AfterViews
    public void initView(){
        headTitleText.setText("你该复习的课程");

        memoryWealthService.init(this);

        // Receives this fragment as its ILoadMoreView, so loadMoreData is reached through it.
        listViewLoadMoreManage = new ListViewLoadMoreManage(this,getBaseActivity(),listView);

        swipeRefreshLayout.setOnRefreshListener(this);

        // The anonymous view sends detail replies to getCourserDetailSuccess and
        // getCourserDetailError instead of the list callbacks. It answers token and attachment
        // queries through this fragment.
        coursewareDetailService.init(new IVideoCoursewareView() {
            @Override
            public void responseSuccess(JSONObject jsonObject) {
                getCourserDetailSuccess(jsonObject);
            }

            @Override
            public void responseError(String str) {
                getCourserDetailError(str);
            }

            @Override
            public boolean isResponseResult() {
                return MemoryWealthFragment.this.isResponseResult();
            }

            @Override
            public void tokenFail() {
                MemoryWealthFragment.this.tokenFail();
            }

            @Override
            public String getToken() {
                return MemoryWealthFragment.this.getToken();
            }
        });
    }

    @Override
    public void onResume() {
        // After 500 ms it shows the spinner and reloads from the first page; this runs on every
        // resume, so coming back from a detail screen refreshes the list.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 500);
        super.onResume();
    }

    public void loadData(){
        memoryWealthService.list(lastId);
    }

    @Override
    @UiThread
    public void responseSuccess(JSONObject jsonObject) {
        cancelLoadDataProgressDialog();
        // If the reply has no "data"/"courses" array, nothing changes beyond the indicators
        // stopped above.
        JSONArray jsonArray = TypeUtils.getJsonArray(jsonObject, "data","courses");
        if(jsonArray != null){
            // The first reply creates the adapter around its array; later replies reuse it and
            // edit its list in place.
            if(memoryWealthAdapter == null){
                memoryWealthAdapter = new MemoryWealthAdapter(getBaseActivity(),jsonArray,this);
                listView.setAdapter(memoryWealthAdapter);
            }else{
                // A zero cursor means refresh: with 40 rows shown, a refresh clears them and adds
                // the new first page. A cursor of, say, 57 keeps the 40 rows and appends.
                if(lastId == 0){
                    memoryWealthAdapter.getDataList().clear();
                }
                memoryWealthAdapter.getDataList().addAll(jsonArray);
                memoryWealthAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void cancelLoadDataProgressDialog() {
        // Stops both the pull-to-refresh spinner and the load-more footer; it is called on success
        // and on error.
        swipeRefreshLayout.setRefreshing(false);
        listViewLoadMoreManage.loadMoreComplete();
    }

    @Override
    @UiThread
    public void responseError(String str) {
        cancelLoadDataProgressDialog();
        alertMessage(str);
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor before loading makes the reply replace the current rows.
        lastId = 0;
        loadData();
    }

    @Override
    public boolean isResponseResult() {
        // True only while the fragment is attached to an activity and has its view; a new view
        // loads its own first page.
        return isAdded() && getView() != null;
    }

    @Override
    public void loadMoreData() {
        if(memoryWealthAdapter != null){
            // The local shadows the field. Only a positive id starts a request, so a zero or
            // negative value from the adapter stops load-more.
            int lastId = memoryWealthAdapter.getLastId();
            if(lastId > 0){
                this.lastId = lastId;
                loadData();
            }
        }
    }

    @Override
    public void itemClick(int position) {
        if(memoryWealthAdapter != null){
            // The position indexes the adapter's current list; its "courseId" is sent to the
            // detail service.
            JSONObject jsonObject = TypeUtils.getJsonObject(memoryWealthAdapter.getDataList(), position);
            showOperatingProgressDialog("加载中。");
            coursewareDetailService.getCourse(TypeUtils.getJsonInteger(jsonObject,"courseId"));
        }
    }

    @UiThread
    public void getCourserDetailSuccess(JSONObject jsonObject){
        cancelOperatingProgressDialog();
        // The course object is passed on as JSON text, and the opened activity rebuilds it from
        // "courserJsonStr".
        JSONObject courserJsonObject = TypeUtils.getJsonObject(jsonObject, "data","course");
        Intent intent = new Intent();
        intent.putExtra("title","你该复习的课程");
        intent.putExtra("courserJsonStr",courserJsonObject.toString());
        intent.putExtra("isLoadNew",false);
        // A missing "resources" object or "video" key yields "", which chooses the image-list
        // activity; any non-empty video value chooses the video activity.
        if(!"".equals(TypeUtils.getJsonString(TypeUtils.getJsonObject(courserJsonObject, "resources"), "video", ""))){
            intent.setClassName(getContext(), "com.melreren.vocationaltraining.activity.VideoCoursewareDetailActivity_");
        }else{
            intent.setClassName(getContext(), "com.melreren.vocationaltraining.activity.ImageListCoursewareDetailActivity_");
        }
        startActivity(intent);
    }

    @UiThread
    public void getCourserDetailError(String str){
        cancelOperatingProgressDialog();
        alertMessage(str);
    }

    @Override
    public void onDestroyView() {
        // Clearing the adapter makes the first reply after a new view build a fresh adapter bound
        // to the new ListView.
        memoryWealthAdapter = null;
        super.onDestroyView();
    }
}
