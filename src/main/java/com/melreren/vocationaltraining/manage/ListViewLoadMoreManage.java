/*
 * Adds a load-more footer to a ListView and asks an ILoadMoreView for more rows when a touch
 * scroll starts while the last rows are in view. onScroll keeps the isLoadMore flag current, and
 * onScrollStateChanged acts on it through loadMore, which shows the footer and calls loadMoreData.
 * The footer's visibility doubles as the busy marker: while it shows, no new request starts, so
 * the caller must call loadMoreComplete when its data arrives to hide it and allow the next load.
 */
package com.melreren.vocationaltraining.manage;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.iview.ILoadMoreView;
import com.melreren.vocationaltraining.view.LoadMoreView;
import com.melreren.vocationaltraining.view.LoadMoreView_;

/**
 * ListView加载更多数据类
 * 
 */
public class ListViewLoadMoreManage implements OnScrollListener {
	/** 加载更多view */
	LoadMoreView loadMoreView;
	/** 是否加载更多 */
	boolean isLoadMore;
	/** ListView 对象 */
	ListView listView;
	ILoadMoreView iLoadMoreView;

	public ListViewLoadMoreManage(ILoadMoreView iLoadMoreView,
			BaseActivity baseActivity, ListView listView) {
		this.listView = listView;
		this.iLoadMoreView = iLoadMoreView;
		loadMoreView = LoadMoreView_.build(baseActivity);

		listView.setFooterDividersEnabled(false);// 隐藏分割线
		listView.addFooterView(loadMoreView);// 添加加载更多view
		listView.setOnScrollListener(this);// 设置滚动监听事件
		loadMoreComplete();
	}

	/**
	 * 是否执行加载更多
	 * 
	 * @param firstVisibleItem
	 *            当前第一个可见的index
	 * @param visibleItemCount
	 *            当前可见的item数量
	 * @param totalItemCount
	 *            总item数量
	 */
	public boolean isLoadMore(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Example: first 10, 5 visible and 16 total gives 15 >= 15, so true; with 20 total it is
		// 15 >= 19, so false.
		if ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1)) {
			return true;
		}
		return false;
	}

	/**
	 * 加载更多
	 * 
	 * @return 是否已发起加载
	 */
	private boolean loadMore() {
		boolean bool = false;
		// With no callback given, nothing is shown or requested and false is returned.
		if (null != iLoadMoreView && loadMoreView.getVisibility() != View.VISIBLE) {
			showLoadMoreView();
			iLoadMoreView.loadMoreData();
			bool = true;
		}
		return bool;
	}

	/** 加载完成 */
	public void loadMoreComplete() {
		isLoadMore = false;
		hideLoadMoreView();
	}

	/** 显示加载更多界面 */
	private void showLoadMoreView() {
		if (loadMoreView.getVisibility() != View.VISIBLE) {
			loadMoreView.setVisibility(View.VISIBLE);
			loadMoreView.setPadding(0, 0, 0, 0);
		}
	}

	/** 隐藏加载更多界面 */
	private void hideLoadMoreView() {
		if (loadMoreView.getVisibility() != View.GONE) {
			loadMoreView.setVisibility(View.GONE);
			loadMoreView.setPadding(0, -loadMoreView.getHeight(), 0, 0);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 是否加载更多
		isLoadMore = isLoadMore(firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:// 滑动的时候
			System.out.println("FLING");
			break;

		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触摸滑动
			System.out.println("停止");
			// Loading starts only when a touch scroll begins, never on a fling or at idle; the
			// flag stays true only if a request was actually issued.
			if (isLoadMore) {
				isLoadMore = loadMore();
			}
			break;

		case OnScrollListener.SCROLL_STATE_IDLE:// 停止滑动
			break;
		}
	}
}
