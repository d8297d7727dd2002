/*
 * Lists the user's recent study records in a pull-to-refresh list with paging, and opens the
 * matching courseware screen when a row is tapped. Refresh resets lastId to 0 and loads the first
 * page, while load-more uses the adapter's last id as the cursor. responseSuccess either replaces
 * or appends rows, depending on whether lastId is 0. A row tap requests course details through a
 * second service whose callbacks are bridged back to this fragment, and the result picks a video
 * or an image-list activity. The list refreshes automatically half a second after every resume.
 */
package com.melreren.vocationaltraining.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.LastAcademicRecordsAdapter;
import com.melreren.vocationaltraining.iview.IItemView;
import com.melreren.vocationaltraining.iview.ILoadMoreView;
import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.iview.IVideoCoursewareView;
import com.melreren.vocationaltraining.manage.ListViewLoadMoreManage;
import com.melreren.vocationaltraining.service.CoursewareDetailService;
import com.melreren.vocationaltraining.service.LastAcademicRecordsService;
import com.melreren.vocationaltraining.service.impl.CoursewareDetailServiceImpl;
import com.melreren.vocationaltraining.service.impl.LastAcademicRecordsServiceImpl;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_news_list)
public class LastAcademicRecordsFragment extends BaseFragment implements ITokenBaseView, SwipeRefreshLayout.OnRefreshListener, ILoadMoreView, IItemView {
    @ViewById
    TextView headTitleText;
    @ViewById
    ListView listView;
    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Drives the list's load-more footer; cancelLoadDataProgressDialog marks each load complete
     * through it.
     */
    ListViewLoadMoreManage listViewLoadMoreManage;

    @Bean(LastAcademicRecordsServiceImpl.class)
    LastAcademicRecordsService lastAcademicRecordsService;

    @Bean(CoursewareDetailServiceImpl.class)
    CoursewareDetailService coursewareDetailService;

    LastAcademicRecordsAdapter lastAcademicRecordsAdapter;
    /**
     * Paging cursor sent with every list request; 0 means the first page.
     */
    int lastId;

    @AfterViews
    public void initView() {
        lastAcademicRecordsService.init(this);

        headTitleText.setText("上次学习记录");

        listViewLoadMoreManage = new ListViewLoadMoreManage(this, getBaseActivity(), listView);

        // Wraps this fragment in an anonymous IVideoCoursewareView so course-detail results reach
        // getCourserDetailSuccess and getCourserDetailError rather than the list callbacks, while
        // token handling and the response check are shared.
        coursewareDetailService.init(new IVideoCoursewareView() {
            @Override
            public void responseSuccess(JSONObject jsonObject) {
                LastAcademicRecordsFragment.this.getCourserDetailSuccess(jsonObject);
            }

            @Override
            public void responseError(String message) {
                LastAcademicRecordsFragment.this.getCourserDetailError(message);
            }

            @Override
            public boolean isResponseResult() {
                return LastAcademicRecordsFragment.this.isResponseResult();
            }

            @Override
            public void tokenFail() {
                LastAcademicRecordsFragment.this.tokenFail();
            }

            @Override
            public String getToken() {
                return LastAcademicRecordsFragment.this.getToken();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        // Posted with a 500 ms delay; it shows the refresh spinner before calling onRefresh, so
        // each return to the fragment reloads from the first page.
        swipeRefreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 500);
        super.onResume();
    }

    public void loadData() {
        lastAcademicRecordsService.list(lastId);
    }

    @UiThread
    @Override
    public void responseSuccess(JSONObject jsonObject) {
        cancelLoadDataProgressDialog();

        final JSONArray dataList = TypeUtils.getJsonArray(jsonObject, "data", "courses");
        // A response without data.courses leaves the list as it was.
        if (dataList != null) {
            // The first successful response creates the adapter from the array; later ones go
            // through the else branch.
            if (lastAcademicRecordsAdapter == null) {
                lastAcademicRecordsAdapter = new LastAcademicRecordsAdapter(getBaseActivity(), dataList, this);
                listView.setAdapter(lastAcademicRecordsAdapter);
            } else {
                // A first-page response (lastId 0) clears the old rows before adding; a load-more
                // response, e.g. with lastId 42, appends after them.
                if (lastId == 0) {
                    lastAcademicRecordsAdapter.getDataList().clear();
                }
                lastAcademicRecordsAdapter.getDataList().addAll(dataList);
                lastAcademicRecordsAdapter.notifyDataSetChanged();
            }
        }
    }

    @UiThread
    @Override
    public void responseError(String error) {
        cancelLoadDataProgressDialog();
        alertMessage(error);
    }

    @Override
    public void cancelLoadDataProgressDialog() {
        // Overridden so that every list response, success or error, stops both the swipe spinner
        // and the load-more footer.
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
        // Responses that arrive after the fragment is detached, or its view is gone, are dropped; a
        // new view loads its own first page.
        return isAdded() && getView() != null;
    }

    @Override
    public void loadMoreData() {
        if (lastAcademicRecordsAdapter != null) {
            // Only a positive last id from the adapter starts a request; 0 or less sends nothing,
            // and the field keeps its old value.
            int lastId = lastAcademicRecordsAdapter.getLastId();
            if (lastId > 0) {
                this.lastId = lastId;
                loadData();
            }
        }
    }

    @Override
    public void itemClick(int position) {
        if (lastAcademicRecordsAdapter != null) {
            // Looks up the tapped row by position and requests its course by courseId, with a
            // progress dialog that the detail callbacks close.
            JSONObject itemData = TypeUtils.getJsonObject(lastAcademicRecordsAdapter.getDataList(), position);
            showOperatingProgressDialog("加载中。");
            coursewareDetailService.getCourse(TypeUtils.getJsonInteger(itemData, "courseId"));
        }
    }

    @UiThread
    public void getCourserDetailSuccess(JSONObject jsonObject) {
        cancelOperatingProgressDialog();
        JSONObject courserJsonObject = TypeUtils.getJsonObject(jsonObject, "data", "course");
        Intent intent = new Intent();
        intent.putExtra("title", "上次学习记录");
        // The course object is passed as a JSON string together with the title and
        // isLoadNew=false.
        intent.putExtra("courserJsonStr", courserJsonObject.toString());
        intent.putExtra("isLoadNew", false);
        // A non-empty resources.video selects the video activity; an absent or empty value selects
        // the image-list activity.
        String videoUrl = TypeUtils.getJsonString(TypeUtils.getJsonObject(courserJsonObject, "resources"), "video", "");
        if (!"".equals(videoUrl)) {
            intent.setClassName(getContext(), "com.melreren.vocationaltraining.activity.VideoCoursewareDetailActivity_");
        } else {
            intent.setClassName(getContext(), "com.melreren.vocationaltraining.activity.ImageListCoursewareDetailActivity_");
        }
        startActivity(intent);
    }

    @UiThread
    public void getCourserDetailError(String message) {
        cancelOperatingProgressDialog();
        alertMessage(message);
    }

    @Override
    public void onDestroyView() {
        // With the adapter dropped, the next view's first response builds a new adapter for its
        // new ListView instead of updating one bound to the old list.
        lastAcademicRecordsAdapter = null;
        super.onDestroyView();
    }
}
