/*
 * Provides a titled dialog body listing selectable rows from a JSONArray or a String array. The
 * first setDataList call creates a ListViewSelectDialogAdapter and attaches it; later calls hand
 * new data to that same adapter. A tapped row's position goes to the registered
 * ListViewSelectDialogViewItemClick.
 */
package com.melreren.vocationaltraining.view.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.adapter.userinfo.ListViewSelectDialogAdapter;
import com.melreren.vocationaltraining.utils.LogUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_dialog_listview_select)
public class ListViewSelectDialogView extends LinearLayout
{
	@ViewById
	ListView baseDialogListView;
	
	@ViewById
	TextView baseDialogOperateExplanationId;
	
	ListViewSelectDialogAdapter listViewSelectDialogAdapter;
	
	private BaseActivity baseActivity;
	
	private ListViewSelectDialogViewItemClick listViewSelectDialogViewItemClick;
	
	public interface ListViewSelectDialogViewItemClick
	{
		public void itemClick(int index);
	}
	
	//构造方法
	public ListViewSelectDialogView(Context context)
	{
		super(context);
		// The context is cast to BaseActivity, so a context of any other type throws
		// ClassCastException here.
		baseActivity = (BaseActivity)context;
	}

	public ListViewSelectDialogView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		baseActivity = (BaseActivity)context;
	}
	//获取当前的 点击事件实例
	public ListViewSelectDialogViewItemClick getListViewSelectDialogViewItemClick()
	{
		return listViewSelectDialogViewItemClick;
	}
	//设置 点击事件
	public void setListViewSelectDialogViewItemClick(
			ListViewSelectDialogViewItemClick listViewSelectDialogViewItemClick)
	{
		this.listViewSelectDialogViewItemClick = listViewSelectDialogViewItemClick;
	}
	//设置标题
	public void setTitle(String title)
	{
		baseDialogOperateExplanationId.setText(title);
	}
	
	//设置列表数据 -- StringArray
	public void setDataList(String [] dataStrs)
	{
		setDataList(stringArrayToJsonArray(dataStrs));
	}
	
	//设置列表数据
	public void setDataList(JSONArray dataList)
	{
		// The adapter needs the BaseActivity and the first list, so it is created lazily on the
		// first call rather than in a constructor.
		if(listViewSelectDialogAdapter == null)
		{
			listViewSelectDialogAdapter = new ListViewSelectDialogAdapter(baseActivity, dataList);
			baseDialogListView.setAdapter(listViewSelectDialogAdapter);
		}
		else
		{
			// This is a reference comparison, so changing the same JSONArray instance in place and
			// passing it again does not refresh the list.
			if(dataList != listViewSelectDialogAdapter.getDataList())
			{
				listViewSelectDialogAdapter.setDataList(dataList);
				listViewSelectDialogAdapter.notifyDataSetChanged();
			}
		}
	}
	
	//Item 单击事件调用
	@ItemClick(R.id.baseDialogListView)
	public void itemClick(int position)
	{
		// Does nothing beyond logging when no click listener is set.
		LogUtils.println("itemClick");
		if(listViewSelectDialogViewItemClick != null)
		{
			listViewSelectDialogViewItemClick.itemClick(position);
		}
	}
	
	
	//String [] 类型 转换成 Json
	public static JSONArray stringArrayToJsonArray(String [] dataStrs)
	{
		// Wraps each string as {"name": s}, so ["A", "B"] becomes [{"name":"A"},{"name":"B"}]. A
		// null array throws NullPointerException at the length check.
		JSONArray dataList = new JSONArray();
		
		for(int i = 0;i < dataStrs.length;i++)
		{
			JSONObject itemJsonObject = new JSONObject();
			itemJsonObject.put("name", dataStrs[i]);
			dataList.add(itemJsonObject);
		}
		
		return dataList;
	}
	
	
}
