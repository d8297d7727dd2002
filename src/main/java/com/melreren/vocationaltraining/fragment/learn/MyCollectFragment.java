/*
 * Shows the user's collected items as a paged list with pull-to-refresh and load-more. Listing and
 * deletion go through two services that take this fragment as their callback view. Results come
 * back through the @UiThread callbacks, which stop the loading indicators and pass the data on to
 * updateData. lastId is the paging cursor: 0 starts over and replaces the list, while a positive
 * id taken from the adapter asks for the next page, which is appended. A long press asks whether
 * to remove an item, and a successful delete removes it locally and then reloads from the first
 * page.
 */
package com.melreren.vocationaltraining.fragment.learn;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.adapter.MyCollectAdapter;
import com.melreren.vocationaltraining.fragment.BaseFragment;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_news_list)
public class MyCollectFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ILoadMoreView, IMyCollectListView, IMyCollectDeleteView {

	@ViewById
    TextView headTitleText;
	
	@ViewById
	SwipeRefreshLayout swipeRefreshLayout;
	
	@ViewById
	ListView listView;
	
	/**
	 * Position chosen by the last long press; it is used again by the confirm click and by the
	 * delete-success callback.
	 */
	int currPosition;
	/**
	 * Cursor sent with each list request; 0 asks for the first page.
	 */
	int lastId;
	ListViewLoadMoreManage listViewLoadMoreManage;
	MyCollectAdapter myCollectAdapter;
	
	@Bean(MyCollectListServiceImpl.class)
	MyCollectListService myCollectListService;
	
	@Bean(MyCollectDeleteServiceImpl.class)
	MyCollectDeleteService myCollectDeleteService;
	
	@AfterViews
	public void initView() {
		headTitleText.setText("我的收藏");
		myCollectListService.init(this);
		myCollectDeleteService.init(this);
		// The first load starts 500 ms later, on the refresh layout's message queue. onRefresh is
		// called directly because setRefreshing(true) only shows the spinner and does not notify
		// the listener.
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
		myCollectListService.getMyCollectList(lastId);
	}
	
	public HomeActivity getHomeActivity() {
		return (HomeActivity)getActivity();
	}
	
	@Override
	public void cancelLoadDataProgressDialog() {
		// Both indicators are stopped on every result, whether a pull-to-refresh or a load-more
		// started the request.
		swipeRefreshLayout.setRefreshing(false);
		listViewLoadMoreManage.loadMoreComplete();
	}
	
	@Override
	@UiThread
	public void myCollectListSuccess(JSONObject responseJson) {
		cancelLoadDataProgressDialog();
		// If data.list is absent, updateData receives null and leaves the list as it is.
		updateData(TypeUtils.getJsonArray(responseJson, "data", "list"));
	}
	
	@Override
	@UiThread
	public void myCollectListError(String error) {
		cancelLoadDataProgressDialog();
		alertMessage(error);
	}
	
	@Override
	public void loadMoreData() {
		// A last id of 0 or less sends no request, so load-more does nothing when the adapter
		// reports no usable id.
		if (myCollectAdapter != null) {
			int tempLastId = myCollectAdapter.getLastId();
			if (tempLastId > 0) {
				lastId = tempLastId;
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
	 * The first non-null result creates the adapter. After that, a result with lastId 0 (a
	 * refresh) clears the old rows before adding, while a result with lastId 42 (load-more) is
	 * appended after the existing rows.
	 */
	public void updateData(JSONArray dataList) {
		if (dataList != null) {
			if (myCollectAdapter == null) {
				myCollectAdapter = new MyCollectAdapter(getBaseActivity(), dataList);
				listView.setAdapter(myCollectAdapter);
			}
			else {
				if (lastId == 0) {
					myCollectAdapter.getDataList().clear();
				}
				myCollectAdapter.getDataList().addAll(dataList);
				myCollectAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@ItemClick(R.id.listView)
    public void listViewItemClick(int position) {
		if (myCollectAdapter != null) {
			if (myCollectAdapter != null) {
				JSONObject courseCatalogJsonObject = TypeUtils.getJsonObject(myCollectAdapter.getDataList(), position);
				// The extras go onto the hosting activity's own intent, not a new one, before
				// HomeActivity opens the detail fragment; subCatId is always 5 and isLoadNew is
				// always true here.
				Intent intent = getBaseActivity().getIntent();
				intent.putExtra("title", TypeUtils.getJsonString(courseCatalogJsonObject, "targetSubject"));
				intent.putExtra("courserJsonStr", courseCatalogJsonObject.toString());
				intent.putExtra("isLoadNew", true);
				intent.putExtra("subCatId", 5);
				getHomeActivity().openImageListCoursewareDetailFragment();
			}
		}
	}
	
	@ItemLongClick(R.id.listView)
	public void listViewItemLongClick(int position) {
		currPosition = position;
		// If the user confirms, confirmCancelAskDialogDetermineClick runs and deletes the item at
		// currPosition.
		showConfirmCancelAskDialog("是否取消收藏？");
	}
	
	public void confirmCancelAskDialogDetermineClick() {
		deleteCollectOperating(currPosition);
	}
	
	public void deleteCollectOperating(int position) {
		if (myCollectAdapter != null) {
			showOperatingProgressDialog("取消收藏中...");
			JSONObject itemJsonObject = myCollectAdapter.getItem(position);
			// Only the item's "id" field is sent; the row stays in the list until
			// deleteCollectSuccess arrives.
			myCollectDeleteService.deleteCollect(TypeUtils.getJsonInteger(itemJsonObject, "id"));
		}
	}

	@Override
	@UiThread
	public void deleteCollectSuccess(JSONObject responseJson) {
		cancelOperatingProgressDialog();
		if (myCollectAdapter != null) {
			// The row is removed by the stored position; onRefresh then resets lastId to 0 and
			// reloads, so the next result replaces the whole list.
			myCollectAdapter.getDataList().remove(currPosition);
			myCollectAdapter.notifyDataSetChanged();
			onRefresh();
		}
	}

	@Override
	@UiThread
	public void deleteCollectError(String error) {
		cancelOperatingProgressDialog();
		alertMessage(error);
	}
	
	@Override
	public void onDestroyView() {
		// Dropped with the view, so the next view creation builds a fresh adapter and attaches it
		// to the new ListView.
		myCollectAdapter = null;
		super.onDestroyView();
	}

}
