/*
 * Lists exam or quiz papers in pages, with pull-to-refresh and load-more. initView schedules a
 * first refresh, and loadData picks the quiz or exam request from examType using lastId as the
 * paging cursor. The service answers through responseSuccess or responseError, which run on the UI
 * thread and stop both the refresh and load-more indicators. lastId 0 means the first page, so a
 * success replaces the list; any other value appends. Tapping a paper stores its details on the
 * host activity's intent and asks HomeActivity to open the online exam fragment.
 */
package com.melreren.vocationaltraining.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.adapter.PaperCatalogAdapter;
import com.melreren.vocationaltraining.iview.IItemView;
import com.melreren.vocationaltraining.iview.ILoadMoreView;
import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.manage.ListViewLoadMoreManage;
import com.melreren.vocationaltraining.service.PaperCatalogService;
import com.melreren.vocationaltraining.service.impl.PaperCatalogServiceImpl;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_paper_catalog)
public class PaperCatalogFragment extends BaseFragment implements ITokenBaseView, SwipeRefreshLayout.OnRefreshListener, ILoadMoreView, IItemView {

    @Bean(PaperCatalogServiceImpl.class)
    PaperCatalogService paperCatalogService;

    @ViewById
    TextView headTitleText;

    @ViewById
    ListView listView;

    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;

    String examType;

    PaperCatalogAdapter paperCatalogAdapter;

    ListViewLoadMoreManage listViewLoadMoreManage;

    /**
     * Paging cursor: 0 for the first page, otherwise the adapter's last id when more is requested.
     */
    int lastId;

    public HomeActivity getHomeActivity() {

        return (HomeActivity) getActivity();

    }

    @AfterViews
    public void initView() {

        headTitleText.setText("考试");

        // Read from the host activity's intent; any value other than "1", including null, leads to
        // the exam list.
        examType = getBaseActivity().getIntentString("examType");
        paperCatalogService.init(this);

        // The first load is delayed 500 ms and shows the spinner first; by then
        // listViewLoadMoreManage is created below, which cancelLoadDataProgressDialog needs when
        // the response arrives.
        swipeRefreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {

                swipeRefreshLayout.setRefreshing(true);

                onRefresh();

            }

        }, 500);

        swipeRefreshLayout.setOnRefreshListener(this);

        listViewLoadMoreManage = new ListViewLoadMoreManage(this, getBaseActivity(), listView);

    }

    public void loadData() {

        // With examType "1" the same cursor goes to quizzesList instead of examList.
        if ("1".equals(examType)) {

            paperCatalogService.quizzesList(lastId);

        } else {

            paperCatalogService.examList(lastId);

        }

    }

    @UiThread
    @Override
    public void responseSuccess(JSONObject jsonObject) {

        cancelLoadDataProgressDialog();

        // A response without a "papers" array leaves the list unchanged, though both indicators
        // are still stopped above.
        JSONArray results = TypeUtils.getJsonArray(jsonObject, "papers");

        if (results != null) {

            // The first page creates the adapter from the results; later responses reuse it.
            if (paperCatalogAdapter == null) {

                paperCatalogAdapter = new PaperCatalogAdapter(getBaseActivity(), results, this);

                listView.setAdapter(paperCatalogAdapter);

            } else {

                // Example: a refresh sets lastId 0, so the old rows are cleared and replaced; a
                // load-more with lastId 37 appends the new papers after the existing ones.
                if (lastId == 0) {

                    paperCatalogAdapter.getDataList().clear();

                }

                paperCatalogAdapter.getDataList().addAll(results);

                paperCatalogAdapter.notifyDataSetChanged();

            }

        }

    }

    @UiThread
    @Override
    public void responseError(String message) {

        cancelLoadDataProgressDialog();

        alertMessage(message);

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

        // Only while the view exists: a new view loads its own first page.
        return isAdded() && getView() != null;

    }

    @Override
    public void loadMoreData() {

        // Nothing is fetched before the first page has built the adapter.
        if (paperCatalogAdapter != null) {

            int lastId = paperCatalogAdapter.getLastId();

            // A last id of 0 or below means there is nothing to page from, so no request is made
            // and the cursor stays unchanged.
            if (lastId > 0) {

                this.lastId = lastId;

                loadData();

            }

        }

    }

    @Override
    public void itemClick(int position) {

        if (paperCatalogAdapter != null) {

            // The paper's data is taken from the adapter's list at the tapped position.
            JSONObject data = TypeUtils.getJsonObject(paperCatalogAdapter.getDataList(), position);


            // The extras go onto the host activity's existing intent rather than a new one, and no
            // activity is started from it here.
            Intent intent = getBaseActivity().getIntent();
            intent.setClassName(getContext(), "com.melreren.vocationaltraining.activity.OnlineExamActivity_");
            intent.putExtra("examType", examType);
            intent.putExtra("paperId", TypeUtils.getJsonInteger(data, "id"));
            intent.putExtra("startTime", TypeUtils.getJsonString(data, "startTime"));
            String title = TypeUtils.getJsonString(data, "subject");

            try {

                // Drops the first 20 characters of the subject; if the subject is null or shorter
                // than that, the exception is logged and the full subject is kept.
                title = title.substring(20);

            } catch (Exception e) {

                ErrorUtils.outErrorLog(e);

            }

            intent.putExtra("examTitle", title);

            // HomeActivity is assumed as host, since getHomeActivity casts getActivity to it.
            getHomeActivity().openOnlineExamFragment();

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only this exact request and result code pair reloads the list from the first page; every
        // other result goes to the base class.
        if (requestCode == 25 && resultCode == 26) {

            swipeRefreshLayout.setRefreshing(true);

            onRefresh();

        } else {

            super.onActivityResult(requestCode, resultCode, data);

        }

    }

    @Override
    public void onDestroyView() {

        // Dropping the adapter makes the next view's first response build a fresh adapter for its
        // new ListView.
        paperCatalogAdapter = null;

        super.onDestroyView();

    }

}
