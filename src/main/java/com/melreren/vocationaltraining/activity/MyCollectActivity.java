/*
 * Shows the user's collected items in a paged list with pull-to-refresh, and lets a long press
 * remove one item. The first load starts 500 ms after the views are bound and takes the same path
 * as a manual pull: lastId goes to 0 and the list service is called. Scrolling to the end sends
 * the adapter's last id as the cursor instead. Service callbacks run on the UI thread, stop both
 * spinners and merge the returned "data.list" array into the adapter. A long press stores the row
 * in currPosition and asks for confirmation; the item's "id" is then sent to the delete service,
 * and on success the row is removed and the list reloads from the first page.
 */
package com.melreren.vocationaltraining.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.MyCollectAdapter;
import com.melreren.vocationaltraining.iview.ILoadMoreView;
import com.melreren.vocationaltraining.iview.collect.IMyCollectDeleteView;
import com.melreren.vocationaltraining.iview.collect.IMyCollectListView;
import com.melreren.vocationaltraining.manage.ListViewLoadMoreManage;
import com.melreren.vocationaltraining.service.collect.MyCollectDeleteService;
import com.melreren.vocationaltraining.service.collect.MyCollectListService;
import com.melreren.vocationaltraining.service.impl.collect.MyCollectDeleteServiceImpl;
import com.melreren.vocationaltraining.service.impl.collect.MyCollectListServiceImpl;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_news_list)
public class MyCollectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ILoadMoreView
										, IMyCollectListView, IMyCollectDeleteView{
	/**
	 * Paging cursor sent with every list request: 0 asks for the first page, and any other value
	 * comes from the adapter's getLastId.
	 */
	int lastId;
	MyCollectAdapter myCollectAdapter;
	@ViewById SwipeRefreshLayout swipeRefreshLayout;
	@ViewById ListView listView;
	
	@Bean(MyCollectListServiceImpl.class)MyCollectListService myCollectListService;
	ListViewLoadMoreManage listViewLoadMoreManage;
	@Bean(MyCollectDeleteServiceImpl.class) MyCollectDeleteService myCollectDeleteService;
	
	/**
	 * Row picked by the last long press, read later by both the confirm callback and
	 * deleteCollectSuccess.
	 */
	int currPosition;

	@AfterViews
	public void initView() {
		setHeadTitle("我的收藏");
		// Both services get this activity as their view, which is how the success and error
		// methods below are reached.
		myCollectListService.init(this);
		myCollectDeleteService.init(this);
		
		// Runs 500 ms later and shows the spinner before calling onRefresh, so the first load
		// starts with lastId at 0.
		swipeRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				onRefresh();
			}
		}, 500);
		swipeRefreshLayout.setOnRefreshListener(this);
		// Created right away, well before the delayed first load can finish and call
		// loadMoreComplete on it.
		listViewLoadMoreManage = new ListViewLoadMoreManage(this, this, listView);		
	}
	
	public void loadData() {
		myCollectListService.getMyCollectList(lastId);
	}

	@Override
	public void cancelLoadDataProgressDialog() {
		swipeRefreshLayout.setRefreshing(false);
		listViewLoadMoreManage.loadMoreComplete();
	}

	@Override @UiThread
	public void myCollectListSuccess(JSONObject jsonObject) {
		cancelLoadDataProgressDialog();
		updateData(TypeUtils.getJsonArray(jsonObject, "data", "list"));  
	}

	@Override @UiThread
	public void myCollectListError(String error) {
		cancelLoadDataProgressDialog();
		alertMessage(error);
	}
	
	@Override
	public void loadMoreData() {
		if(myCollectAdapter != null) {
			int lastId = myCollectAdapter.getLastId();
			if(lastId > 0) {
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
	 * A null array changes nothing. The first non-null result builds the adapter whatever lastId
	 * is. Later results replace the rows when lastId is 0 and are appended otherwise, e.g. a
	 * 10-row refresh followed by a 10-row page gives 20 rows.
	 */
	public void updateData(JSONArray dataList) {
		if(dataList != null) {
			if(myCollectAdapter == null) {
				myCollectAdapter = new MyCollectAdapter(this, dataList);
				listView.setAdapter(myCollectAdapter);
			}else {
				if(lastId == 0) {
					myCollectAdapter.getDataList().clear();
				}
				myCollectAdapter.getDataList().addAll(dataList);
				myCollectAdapter.notifyDataSetChanged();
			} 
		}
	}
	
	@ItemClick(R.id.listView)
	public void listViewItemClick(int position) {
		if(myCollectAdapter == null) {
			return;
		}
		
		if(myCollectAdapter != null) {
			// The whole row goes to the detail screen as a JSON string, with its "targetSubject"
			// as the title.
			JSONObject courseCatalogJsonObject = TypeUtils.getJsonObject(myCollectAdapter.getDataList(), position);
			Intent intent = new Intent();
			intent.putExtra("title", TypeUtils.getJsonString(courseCatalogJsonObject, "targetSubject"));
			intent.putExtra("courserJsonStr", courseCatalogJsonObject.toString());
			intent.putExtra("isLoadNew", true);
			intent.putExtra("subCatId", 5);
			intent.setClassName(this, "com.melreren.vocationaltraining.activity.ImageListCoursewareDetailActivity_");
			startActivity(intent);  
		}  
	}  
	
	@ItemLongClick(R.id.listView)
	public void listViewItemLongClick(int position) {
		currPosition = position;
		showConfirmCancelAskDialog("是否取消收藏？");
	}

	@Override
	public void confirmCancelAskDialogDetermineClick() {
		deleteCollectOperating(currPosition);
	}
	
	public void deleteCollectOperating(int position) {
		if(myCollectAdapter != null) {
			showOperatingProgressDialog("取消收藏中...");
			// The item's "id" field, read as an integer, names the record the service deletes.
			JSONObject itemJsonObject = myCollectAdapter.getItem(position);
			myCollectDeleteService.deleteCollect(TypeUtils.getJsonInteger(itemJsonObject, "id"));
		}		
	}

	@Override @UiThread
	public void deleteCollectSuccess(JSONObject jsonObject) {
		cancelOperatingProgressDialog();
		if(myCollectAdapter != null) {
			// The row is dropped locally, then onRefresh resets lastId and reloads from the first
			// page.
			myCollectAdapter.getDataList().remove(currPosition);
			myCollectAdapter.notifyDataSetChanged();
			onRefresh();
		}
	}

	@Override @UiThread
	public void deleteCollectError(String error) {
		cancelOperatingProgressDialog();
		alertMessage(error);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
