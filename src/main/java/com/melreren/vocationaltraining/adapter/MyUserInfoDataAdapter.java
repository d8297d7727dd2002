/*
 * Fills the user information list from a JSON array using two row layouts. Position 7 gets an
 * ItemMyUserInfoMedalsDataView and every other position gets an ItemMyUserInfoDataView. Both view
 * classes are handled as LinearLayouts and receive their position and row object through loadData.
 */
package com.melreren.vocationaltraining.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.ItemMyUserInfoDataView;
import com.melreren.vocationaltraining.view.ItemMyUserInfoDataView_;
import com.melreren.vocationaltraining.view.userinfo.ItemMyUserInfoMedalsDataView;
import com.melreren.vocationaltraining.view.userinfo.ItemMyUserInfoMedalsDataView_;

import net.sf.json.JSONArray;

public class MyUserInfoDataAdapter extends BaseAdapter {
    JSONArray dataList;
    private BaseActivity baseActivity;

    public MyUserInfoDataAdapter(JSONArray jsonArray, BaseActivity baseActivity) {
        dataList = jsonArray;
        this.baseActivity = baseActivity;
    }

    @Override
    public int getCount() {
        return TypeUtils.getJsonArraySize(dataList);
    }

    public JSONArray getDataList(){
        return dataList;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Declaring two types makes the list recycle a convertView only into a row of the same type,
     * which keeps the casts in getView valid.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type numbers must lie in 0..getViewTypeCount()-1. Position 7 yields 1 and, for example,
        // position 6 yields 0, so with fewer than eight rows the medals layout never appears.
        return position == 7 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holds whichever view was built or reused, so one return serves both branches.
        LinearLayout layout;
        if (getItemViewType(position) == 1) {
            ItemMyUserInfoMedalsDataView medalsDataView;
            if (convertView == null) {
                medalsDataView = ItemMyUserInfoMedalsDataView_.build(baseActivity);
            } else {
                medalsDataView = (ItemMyUserInfoMedalsDataView) convertView;
            }
            layout = medalsDataView;
            medalsDataView.loadData(position, TypeUtils.getJsonObject(dataList, position));
        } else {
            ItemMyUserInfoDataView itemMyUserInfoDataView;
            if (convertView == null) {
                itemMyUserInfoDataView = ItemMyUserInfoDataView_.build(baseActivity);
            } else {
                itemMyUserInfoDataView = (ItemMyUserInfoDataView) convertView;
            }
            layout = itemMyUserInfoDataView;
            itemMyUserInfoDataView.loadData(position, TypeUtils.getJsonObject(dataList, position));
        }
        return layout;
    }
}
