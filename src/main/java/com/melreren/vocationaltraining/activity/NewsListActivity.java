/*
 * Lists news for the category given by the cat extra, with pull-to-refresh and paging by last id.
 * The first load starts 500 ms after the views are bound and takes the same path as a manual pull,
 * which resets lastId to 0. Responses arrive on the UI thread, stop both spinners and read the
 * "data.newses" array. A refresh replaces the rows and a later page appends to them.
 */
package com.melreren.vocationaltraining.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.NewsListAdapter;
import com.melreren.vocationaltraining.iview.ILoadMoreView;
import com.melreren.vocationaltraining.iview.ITrainingBulletinView;
import com.melreren.vocationaltraining.manage.ListViewLoadMoreManage;
import com.melreren.vocationaltraining.service.NewsListService;
import com.melreren.vocationaltraining.service.impl.NewsListServiceImpl;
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
public class NewsListActivity extends BaseActivity implements ITrainingBulletinView
					, SwipeRefreshLayout.OnRefreshListener, ILoadMoreView {
	@Extra String title;
	/**
	 * Category id, passed unchanged to every newsList request.
	 */
	@Extra int cat;
	int lastId;
	@ViewById SwipeRefreshLayout swipeRefreshLayout;
	@ViewById ListView listView;
	
	@Bean(NewsListServiceImpl.class) NewsListService newsListService;
	NewsListAdapter newsListAdapter;
	ListViewLoadMoreManage listViewLoadMoreManage;
	
	@AfterViews
	public void initView() {
		setHeadTitle(title);
		newsListService.init(this);
		swipeRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);								
				onRefresh();												
			}
		}, 500);
		// Created right away, before the delayed first load can finish and call loadMoreComplete
		// on it.
		listViewLoadMoreManage = new ListViewLoadMoreManage(this, this, listView);
		swipeRefreshLayout.setOnRefreshListener(this);
	}
	
	public void loadData() {
		newsListService.newsList(cat, lastId);
	}

	@UiThread @Override
	public void responseSuccess(JSONObject jsonObject) {
		cancelLoadDataProgressDialog();

		// A missing array leaves the current list as it is.
		JSONArray newsesDataList = TypeUtils.getJsonArray(jsonObject, "data", "newses");
		if(newsesDataList != null) {
			if(newsListAdapter == null) {
				newsListAdapter = new NewsListAdapter(this, newsesDataList);
				listView.setAdapter(newsListAdapter);
			}else {
				// lastId is 0 only after onRefresh, so a refresh replaces the rows while a
				// load-more page is added to the end.
				if(lastId == 0) {
					newsListAdapter.getDataList().clear();
				}
				newsListAdapter.getDataList().addAll(newsesDataList);
				newsListAdapter.notifyDataSetChanged();
			}
		}
	}

	@UiThread @Override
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
		
	}

	@Override
	public void signUpSuccess(JSONObject returnJsonObject) {
		
	}

	@Override
	public void signUpError(String error) {
		
	}

	@Override
	public boolean isResponseResult() {
		// False once the activity is finishing, for example after back was pressed; true
		// otherwise.
		return isFinishing() ? false : true;
	}

	@Override
	public void loadMoreData() {
		// Paging stops when the adapter reports a last id of 0 or less. The field changes only
		// when a request is actually sent.
		if(newsListAdapter != null) {
			int lastId = newsListAdapter.getLastId();
			if(lastId > 0) {
				this.lastId = lastId;
				loadData();
			}
		}
	}
}
