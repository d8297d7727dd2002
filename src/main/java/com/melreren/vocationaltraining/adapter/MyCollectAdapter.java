/*
 * Lists collected items from a JSON array as MyCollectItemView rows. Each row gets its position,
 * its row object and a BitmapLoader built from Glide for the activity with default_load_image as
 * its drawable. getItem returns the row object itself. The array can be swapped with setDataList,
 * and getLastId gives the final element's id.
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
import com.melreren.vocationaltraining.view.collect.MyCollectItemView;
import com.melreren.vocationaltraining.view.collect.MyCollectItemView_;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class MyCollectAdapter extends BaseAdapter {

    JSONArray dataList;
    BaseActivity baseActivity;
    BitmapLoader bitmapLoader;

    public MyCollectAdapter(BaseActivity baseActivity, JSONArray jsonArray) {
        this.baseActivity = baseActivity;
        dataList = jsonArray;
        bitmapLoader = new BitmapLoader(Glide.with(this.baseActivity), R.drawable.default_load_image);
    }

    public JSONArray getDataList() {
        return dataList;
    }

    /**
     * Replaces the reference only: nothing is copied and no change notification is sent here.
     */
    public void setDataList(JSONArray dataList){
        this.dataList = dataList;
    }

    /**
     * Returns -1 for a null or empty array or a missing last object, else the last element's "id";
     * with two items it reads index 1.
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
    public JSONObject getItem(int position) {
        return TypeUtils.getJsonObject(dataList, position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCollectItemView myCollectItemView;
        if(convertView == null){
            myCollectItemView = MyCollectItemView_.build(baseActivity);
        }else {
            myCollectItemView = (MyCollectItemView) convertView;
        }

        myCollectItemView.loadData(position, TypeUtils.getJsonObject(dataList, position), bitmapLoader);
        return myCollectItemView;
    }
}
