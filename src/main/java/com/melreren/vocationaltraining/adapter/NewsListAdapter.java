/*
 * Feeds news entries from a JSON array into NewsListItemView rows. Each row gets its row object
 * and a shared BitmapLoader, but not its position. The loader is built from Glide for the activity
 * with default_load_image as its drawable. getLastId exposes the final entry's id.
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
import com.melreren.vocationaltraining.view.NewsListItemView;
import com.melreren.vocationaltraining.view.NewsListItemView_;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class NewsListAdapter extends BaseAdapter {
    BaseActivity baseActivity;
    JSONArray dataList;
    BitmapLoader bitmapLoader;

    public NewsListAdapter(BaseActivity baseActivity, JSONArray jsonArray) {
        this.baseActivity = baseActivity;
        dataList = jsonArray;
        bitmapLoader = new BitmapLoader(Glide.with(this.baseActivity),R.drawable.default_load_image);
    }

    public JSONArray getDataList() {
        return dataList;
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

    /**
     * Gives -1 when the array is null or empty or its last object is missing. With ten entries it
     * reads the "id" at index 9, defaulting to -1.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsListItemView newsListItemView;
        // Only a missing convertView triggers a build; a recycled view is cast and reloaded with
        // the new row.
        if (convertView == null) {
            newsListItemView = NewsListItemView_.build(baseActivity);
        }else{
            newsListItemView = (NewsListItemView) convertView;
        }
        newsListItemView.loadData(TypeUtils.getJsonObject(dataList, position),bitmapLoader);
        return newsListItemView;
    }
}
