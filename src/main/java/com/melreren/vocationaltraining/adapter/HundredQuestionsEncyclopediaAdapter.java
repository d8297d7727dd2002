/*
 * Shows each JSON object of an array as a HundredQuestionsEncyclopediaItemView. Rows are recycled
 * through convertView and filled with the element and its position only; no image loader is
 * involved. getLastId returns the id of the last element in the array.
 */
package com.melreren.vocationaltraining.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.HundredQuestionsEncyclopediaItemView;
import com.melreren.vocationaltraining.view.HundredQuestionsEncyclopediaItemView_;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class HundredQuestionsEncyclopediaAdapter extends BaseAdapter {

    JSONArray dataList; // 列表数据
    private BaseActivity baseActivity;

    public HundredQuestionsEncyclopediaAdapter(BaseActivity baseActivity, JSONArray jsonArray) {
        this.baseActivity = baseActivity;
        this.dataList = jsonArray;
    }

    public JSONArray getDataList() {
        // Gives back the adapter's own array, so additions to it are counted on the next getCount.
        return dataList;
    }

    @Override // 列表项的数量
    public int getCount() {
        return TypeUtils.getJsonArraySize(dataList);
    }

    /**
     * Reads the last element's "id". The result is -1 for a null or empty array, for a null last
     * element, or as the fallback for a missing id; with 2 elements it reads index 1.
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

    @Override // 特定的列表项
    public Object getItem(int position) {
        return null;
    }

    @Override // 列表项ID
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HundredQuestionsEncyclopediaItemView itemView;
        if (convertView == null) { // 为空填充布局
            itemView = HundredQuestionsEncyclopediaItemView_.build(baseActivity);
        } else {
            // The cast expects that recycled views only ever come from this adapter.
            itemView = (HundredQuestionsEncyclopediaItemView) convertView;
        }

        // The row is refilled on every call, so a reused view shows the new position's data.
        itemView.loadData(TypeUtils.getJsonObject(dataList, position), position);
        return itemView;
    }
}
