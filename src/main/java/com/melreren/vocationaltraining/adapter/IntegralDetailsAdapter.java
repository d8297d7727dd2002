/*
 * Lists integral detail records from a JSONArray as IntegralDetailsItemView rows. The type given
 * at construction is passed unchanged to every row along with its position and record. getLastId
 * exposes the id of the final record.
 */
package com.melreren.vocationaltraining.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.IntegralDetailsItemView;
import com.melreren.vocationaltraining.view.IntegralDetailsItemView_;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class IntegralDetailsAdapter extends BaseAdapter {

    JSONArray dataList; // 列表数据
    /**
     * Fixed when the adapter is built and forwarded as is to each row's loadData; the adapter does
     * not read it itself.
     */
    int type;
    private BaseActivity baseActivity;

    public IntegralDetailsAdapter(BaseActivity baseActivity, JSONArray jsonArray, int type) {
        this.baseActivity = baseActivity;
        this.dataList = jsonArray;
        this.type = type;
    }

    public JSONArray getDataList() {
        // The returned array is the adapter's own, so records added to it appear when the list
        // refreshes.
        return dataList;
    }

    @Override // 列表项的数量
    public int getCount() {
        return TypeUtils.getJsonArraySize(dataList);
    }

    /**
     * With no array, an empty array or a null last record it returns -1, which is also the
     * fallback when that record has no "id". With 10 records it reads index 9.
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
        IntegralDetailsItemView itemView;
        if (convertView == null) { // 为空填充布局
            itemView = IntegralDetailsItemView_.build(baseActivity);
        } else {
            // The direct cast assumes recycled rows only come from this adapter.
            itemView = (IntegralDetailsItemView) convertView;
        }

        itemView.loadData(position, TypeUtils.getJsonObject(dataList, position), type);
        return itemView;
    }
}
