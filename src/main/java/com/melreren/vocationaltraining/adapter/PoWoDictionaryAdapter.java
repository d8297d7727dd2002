/*
 * Shows a JSON array of dictionary entries in a list, one row per array element. Each row view is
 * built or recycled in getView and gets its element's JSON object, its position and the single
 * image loader made in the constructor. getLastId gives the "id" of the final element.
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
import com.melreren.vocationaltraining.view.PoWoDictionaryItemView;
import com.melreren.vocationaltraining.view.PoWoDictionaryItemView_;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class PoWoDictionaryAdapter extends BaseAdapter {

    private BaseActivity baseActivity;
    JSONArray dataList;
    BitmapLoader bitmapLoader;

    public PoWoDictionaryAdapter(BaseActivity baseActivity, JSONArray dataList) {
        this.baseActivity = baseActivity;
        // One loader serves every row. It is bound to the activity through Glide and given the
        // image_2 drawable.
        bitmapLoader = new BitmapLoader(Glide.with(baseActivity), R.drawable.image_2);
        this.dataList = dataList;
    }

    public JSONArray getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return TypeUtils.getJsonArraySize(dataList);
    }

    /**
     * Returns -1 when the list is null, empty, its last element can't be read or has no id. For
     * example, three entries whose last id is 57 give 57.
     */
    public int getLastId(){
        int id=-1;
        if(dataList!=null&& TypeUtils.getJsonArraySize(dataList)>0){
            JSONObject itemData=TypeUtils.getJsonObject(dataList,TypeUtils.getJsonArraySize(dataList)-1);
            if(itemData!=null){
                id= TypeUtils.getJsonInteger(itemData,"id",-1);
            }
        }
        return id;
    }

    @Override
    public Object getItem(int position) {
        // Rows are never looked up through getItem; it returns null and getItemId returns 0 for
        // every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoWoDictionaryItemView poWoDictionaryItemView;
        if (convertView == null) {
            poWoDictionaryItemView = PoWoDictionaryItemView_.build(baseActivity);
        } else {
            // The cast assumes the list only hands back views this adapter built.
            poWoDictionaryItemView = (PoWoDictionaryItemView) convertView;
        }
        // Runs for new and recycled views alike, so a reused view is refilled with the current row
        // rather than keeping its old one.
        poWoDictionaryItemView.loadData(TypeUtils.getJsonObject(dataList, position), position, bitmapLoader);
        return poWoDictionaryItemView;
    }
}
