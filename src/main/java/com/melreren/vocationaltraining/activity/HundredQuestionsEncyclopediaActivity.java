/*
 * Shows a paged list of question-and-answer items with pull-to-refresh and load-more. Each load
 * calls the service with lastId as the cursor. A value of 0 asks for the first page. A positive
 * value is the last id the adapter holds, and the next page continues after it. Responses come
 * back to responseSuccess or responseError on the UI thread. A refresh replaces the list contents,
 * while a load-more appends to them. Both kinds of response stop the refresh spinner and the
 * load-more footer.
 */
package com.melreren.vocationaltraining.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.HundredQuestionsEncyclopediaAdapter;
import com.melreren.vocationaltraining.iview.ILoadMoreView;
import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.manage.ListViewLoadMoreManage;
import com.melreren.vocationaltraining.service.HundredQuestionsEncyclopediaService;
import com.melreren.vocationaltraining.service.impl.HundredQuestionsEncyclopediaServiceImpl;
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
public class HundredQuestionsEncyclopediaActivity extends BaseActivity
		implements SwipeRefreshLayout.OnRefreshListener,
		ILoadMoreView,ITokenBaseView {
	@ViewById
	SwipeRefreshLayout swipeRefreshLayout;
	@ViewById
	ListView listView;

	HundredQuestionsEncyclopediaAdapter hundredQuestionsEncyclopediaAdapter;

	ListViewLoadMoreManage listViewLoadMoreManage;
	@Bean(HundredQuestionsEncyclopediaServiceImpl.class)
	HundredQuestionsEncyclopediaService hundredQuestionsEncyclopediaService;
	
	/**
	 * Paging cursor shared by loadData and responseSuccess. It is 0 for a refresh and the
	 * adapter's last item id for a load-more.
	 */
	int lastId;

	@AfterViews
	public void initView() {
		this.setHeadTitle("百问百答");
		
		this.hundredQuestionsEncyclopediaService.init(this);
		this.listViewLoadMoreManage = new ListViewLoadMoreManage(this, this,
				listView);

		this.swipeRefreshLayout.setOnRefreshListener(this);
		// After 500 ms the spinner is shown and a first refresh is started, so the list loads
		// without the user pulling.
		this.swipeRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				onRefresh();
			}
		}, 500);

	}

	@Override
	public void loadMoreData() {
		if (this.hundredQuestionsEncyclopediaAdapter != null) {
			int lastId = this.hundredQuestionsEncyclopediaAdapter.getLastId();
			// A last id of 0 or less means there is nothing to continue from, so no request is
			// made. For example, a list ending at id 37 sets lastId to 37 and calls list(37).
			if (lastId > 0) {
				this.lastId = lastId;
				loadData();
			}
		}
	}

	@Override
	public void onRefresh() {
		this.lastId = 0;
		loadData();
	}

	public void loadData() {
		this.hundredQuestionsEncyclopediaService.list(lastId);
	}

	@Override
	@UiThread
	public void responseSuccess(JSONObject jsonObject) {
		try {
			cancelLoadDataProgressDialog();

			JSONArray dataList = TypeUtils.getJsonArray(jsonObject, "data");
			if (dataList != null) {
				// The first successful response creates the adapter from its array, whatever
				// lastId is.
				if (this.hundredQuestionsEncyclopediaAdapter == null) {
					this.hundredQuestionsEncyclopediaAdapter = new HundredQuestionsEncyclopediaAdapter(
							this, dataList);
					this.listView
							.setAdapter(this.hundredQuestionsEncyclopediaAdapter);
				} else {
					// When lastId is 0 the response is a refresh, so the old rows are cleared
					// before the new ones are added. Otherwise the rows are appended.
					if (this.lastId == 0) {
						this.hundredQuestionsEncyclopediaAdapter.getDataList()
								.clear();
					}
					this.hundredQuestionsEncyclopediaAdapter.getDataList()
							.addAll(dataList);
					this.hundredQuestionsEncyclopediaAdapter
							.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			ErrorUtils.outErrorLog(e);
		}
	}

	@Override
	public void cancelLoadDataProgressDialog() {
		this.swipeRefreshLayout.setRefreshing(false);
		this.listViewLoadMoreManage.loadMoreComplete();
	}

	@Override
	@UiThread
	public void responseError(String error) {
		cancelLoadDataProgressDialog();
		alertMessage(error);
	}

}
