/*
 * Paged list screen. A swipe refresh loads from the start with lastId 0, and load-more asks for
 * the next page after the adapter's last id. responseSuccess either creates the adapter or clears
 * and refills its rows, or appends to them. One refresh starts on its own 500 ms after the views
 * are bound, and both response paths stop the refresh spinner and the load-more state.
 */
package com.melreren.vocationaltraining.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.MaintenanceEncyclopediaAdapter;
import com.melreren.vocationaltraining.iview.ILoadMoreView;
import com.melreren.vocationaltraining.iview.ITokenBaseView;
import com.melreren.vocationaltraining.manage.ListViewLoadMoreManage;
import com.melreren.vocationaltraining.service.MaintenanceEncyclopediaService;
import com.melreren.vocationaltraining.service.impl.MaintenanceEncyclopediaServiceImpl;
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
public class MaintenanceEncyclopediaActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,ILoadMoreView,ITokenBaseView{
	
	@ViewById
	ListView listView;
	@ViewById
	SwipeRefreshLayout swipeRefreshLayout;
	@Bean(MaintenanceEncyclopediaServiceImpl.class)
	MaintenanceEncyclopediaService maintenanceEncyclopediaService;
	@AfterViews
	public void initView(){
		setHeadTitle("维保百科");
		maintenanceEncyclopediaService.init(this);
		// The manager calls loadMoreData when more rows are needed; it must exist before any
		// response, because cancelLoadDataProgressDialog uses it.
		listViewLoadMoreManage = new ListViewLoadMoreManage(this, this, listView);
		swipeRefreshLayout.setOnRefreshListener(this);
		// Runs once, 500 ms after initView; setRefreshing(true) only shows the spinner and does
		// not call the listener, so onRefresh is called directly.
		swipeRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				onRefresh();
			}
		}, 500);
	}
	ListViewLoadMoreManage listViewLoadMoreManage;
	
	@Override
	public void loadMoreData() {
		if(maintenanceEncyclopediaAdapter != null){
			int lastId = maintenanceEncyclopediaAdapter.getLastId();
			// A last id of 0 or less gives nothing to page from, so no request is sent and the
			// load-more state is left as it is.
			if(lastId > 0){
				this.lastId = lastId;
				loadData();
			}
		}
	}

	@Override
	public void onRefresh() {
		lastId = 0;
		loadData();
	}
	
	/**
	 * Cursor passed to list: 0 for a refresh, otherwise the adapter's last id.
	 */
	int lastId;
	public void loadData(){
		maintenanceEncyclopediaService.list(lastId);
	}
	
	MaintenanceEncyclopediaAdapter maintenanceEncyclopediaAdapter;
	
	@UiThread
	@Override
	public void responseSuccess(JSONObject jsonObject) {
		try{
			cancelLoadDataProgressDialog();
			JSONArray array = TypeUtils.getJsonArray(jsonObject, "data");
			// When the data array is missing the list stays unchanged; the spinners have already
			// been stopped above.
			if(array != null){
				// The first successful response creates the adapter, whatever the value of lastId.
				if(maintenanceEncyclopediaAdapter == null){
					maintenanceEncyclopediaAdapter = new MaintenanceEncyclopediaAdapter(this,array);
					listView.setAdapter(maintenanceEncyclopediaAdapter);
				}else{
					// Only a refresh (lastId 0) clears the old rows, and a page load appends. For
					// example, a refresh of 10 rows followed by a page of 10 leaves 20 rows.
					if(lastId == 0)
						maintenanceEncyclopediaAdapter.getDataList().clear();
					maintenanceEncyclopediaAdapter.getDataList().addAll(array);
					maintenanceEncyclopediaAdapter.notifyDataSetChanged();
				}
			}
		}catch(Exception e){
			// Any exception is logged, so it does not escape the callback.
			ErrorUtils.outErrorLog(e);
		}
	}

	@Override
	public void cancelLoadDataProgressDialog() {
		swipeRefreshLayout.setRefreshing(false);
		listViewLoadMoreManage.loadMoreComplete();
	}
	
	@UiThread
	@Override
	public void responseError(String error) {
		cancelLoadDataProgressDialog();
		alertMessage(error);
	}
}
