/*
 * Shows maintenance encyclopedia entries from a JSON array, one MaintenanceEncyclopediaItemView
 * per element. The adapter creates its own BitmapLoader, bound through Glide to the activity with
 * default_news_image as its drawable resource. Each row's loadData call receives that loader with
 * the row object and its position. getLastId exposes the id of the final element.
 */
package com.melreren.vocationaltraining.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.MaintenanceEncyclopediaItemView;
import com.melreren.vocationaltraining.view.MaintenanceEncyclopediaItemView_;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class MaintenanceEncyclopediaAdapter extends BaseAdapter {
    BaseActivity baseActivity;
    JSONArray dataList;
    BitmapLoader bitmapLoader;

    public MaintenanceEncyclopediaAdapter(BaseActivity baseActivity, JSONArray jsonArray) {
        this.baseActivity = baseActivity;
        dataList = jsonArray;
        bitmapLoader = new BitmapLoader(Glide.with(baseActivity), R.drawable.default_news_image);
    }

    public JSONArray getDataList() {
        return dataList;
    }

    /**
     * Yields -1 for a null or empty array or a missing last object. Otherwise it returns the last
     * element's "id", read with -1 as the default; for five entries it reads index 4.
     */
    public int getLastId(){
        int id = -1;
        if(dataList != null && TypeUtils.getJsonArraySize(dataList) > 0){
            JSONObject item = TypeUtils.getJsonObject(dataList, TypeUtils.getJsonArraySize(dataList) - 1);
            if(item != null){
                id = TypeUtils.getJsonInteger(item, "id", -1);
            }
        }
        return id;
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
        MaintenanceEncyclopediaItemView maintenanceEncyclopediaItemView;
        // Recycled views are reused by cast without rebuilding, and each call reloads row data
        // into the view whether it is new or recycled.
        if (convertView == null) {
            maintenanceEncyclopediaItemView = MaintenanceEncyclopediaItemView_.build(baseActivity);
        } else {
            maintenanceEncyclopediaItemView = (MaintenanceEncyclopediaItemView) convertView;
        }
        maintenanceEncyclopediaItemView.loadData(TypeUtils.getJsonObject(dataList, position), position, bitmapLoader);
        return maintenanceEncyclopediaItemView;
    }
}
