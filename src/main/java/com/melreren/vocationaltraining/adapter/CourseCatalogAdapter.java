/*
 * Turns a JSONArray of catalog entries into CourseCatalogItemView rows. Each row is created on
 * first use or taken from convertView, then filled with its position, its JSON object and a
 * BitmapLoader that all rows share. getLastId reports the id stored in the final entry.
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
import com.melreren.vocationaltraining.view.CourseCatalogItemView;
import com.melreren.vocationaltraining.view.CourseCatalogItemView_;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CourseCatalogAdapter extends BaseAdapter {

    JSONArray dataList; // 列表数据
    private BaseActivity baseActivity;
    /**
     * Made once, in the constructor, from a Glide manager bound to the activity, and handed to
     * every row instead of building a loader per row.
     */
    BitmapLoader bitmapLoader; // 图片加载类

    public CourseCatalogAdapter(BaseActivity baseActivity, JSONArray jsonArray) {
        this.baseActivity = baseActivity;
        this.dataList = jsonArray;
        bitmapLoader = new BitmapLoader(Glide.with(baseActivity), R.drawable.default_load_image);
    }

    public JSONArray getDataList() {
        // Hands out the live array, so entries appended to it show once the list is told to
        // refresh.
        return dataList;
    }

    @Override // 列表项的数量
    public int getCount() {
        return TypeUtils.getJsonArraySize(dataList);
    }

    @Override // 特定的列表项
    public Object getItem(int position) {
        return null;
    }

    @Override // 列表项ID
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Gives -1 for a null or empty list, for a null last entry, or as the fallback when the last
     * entry lacks an "id". Otherwise it reads the last index, for example index 4 of 5 entries.
     */
    public int getLastId() {
        int id = -1;
        if (dataList != null && TypeUtils.getJsonArraySize(dataList) > 0) {
            JSONObject jsonObject = TypeUtils.getJsonObject(dataList, TypeUtils.getJsonArraySize(dataList) - 1);
            if (jsonObject != null) {
                id = TypeUtils.getJsonInteger(jsonObject, "id", -1);
            }
        }
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseCatalogItemView courseCatalogItemView;
        if (convertView == null) { // 为空填充布局
            courseCatalogItemView = CourseCatalogItemView_.build(baseActivity);
        } else {
            // Reuse assumes every convertView came from this adapter, because the cast has no type
            // check.
            courseCatalogItemView = (CourseCatalogItemView) convertView;
        }

        // Argument order here is position first, then the JSON object, then the shared loader.
        courseCatalogItemView.loadData(position, TypeUtils.getJsonObject(dataList, position), bitmapLoader);
        return courseCatalogItemView;
    }
}
