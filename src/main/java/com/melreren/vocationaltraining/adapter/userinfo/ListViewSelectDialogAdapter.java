/*
 * Shows a JSON array of choices in a selection list, one row per element. getView builds or
 * recycles each row view and fills it with its position and its element's JSON object. The backing
 * array can be read or replaced after construction.
 */
package com.melreren.vocationaltraining.adapter.userinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.userinfo.ItemListViewSelectView;
import com.melreren.vocationaltraining.view.userinfo.ItemListViewSelectView_;

import net.sf.json.JSONArray;

public class ListViewSelectDialogAdapter extends BaseAdapter{

    BaseActivity baseActivity;
    JSONArray dataList;

    public ListViewSelectDialogAdapter(BaseActivity baseActivity, JSONArray dataList) {
        this.baseActivity = baseActivity;
        this.dataList = dataList;
    }

    public JSONArray getDataList() {
        return dataList;
    }

    public void setDataList(JSONArray dataList) {
        // Swaps the backing array. getCount and getView read this field on every call, so later
        // calls use the new array.
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return TypeUtils.getJsonArraySize(dataList);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemListViewSelectView itemListViewSelectView;
        // A new view is built only when none is offered for recycling. Otherwise the offered view
        // is cast back, which assumes the list reuses only views from this adapter.
        if(convertView==null){
            itemListViewSelectView=ItemListViewSelectView_.build(baseActivity);
        }else{
            itemListViewSelectView=(ItemListViewSelectView)convertView;
        }
        // Runs for new and recycled views alike, so a reused view is refilled for the current
        // position.
        itemListViewSelectView.loadData(position,TypeUtils.getJsonObject(dataList,position));
        return itemListViewSelectView;
    }
}
