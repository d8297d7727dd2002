/*
 * Maps a JSON array of entries onto MemoryWealthItemView rows. A view is built from the activity
 * and wired to the shared IItemView callback only when the list offers no recycled view. Every
 * call then loads the position and row object into the view. getLastId reports the last element's
 * id, or -1.
 */
package com.melreren.vocationaltraining.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.iview.IItemView;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.MemoryWealthItemView;
import com.melreren.vocationaltraining.view.MemoryWealthItemView_;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class MemoryWealthAdapter extends BaseAdapter {

    private BaseActivity baseActivity;
    JSONArray dataList;
    IItemView iItemView;

    public MemoryWealthAdapter(BaseActivity baseActivity, JSONArray dataList,IItemView iItemView) {
        this.baseActivity = baseActivity;
        this.dataList = dataList;
        this.iItemView = iItemView;
    }

    public JSONArray getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return TypeUtils.getJsonArraySize(dataList);
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Falls back to -1 when the array is null or empty or its last slot yields no object. For an
     * array of four it reads the "id" at index 3, with -1 as the default.
     */
    public int getLastId() {
        int id = -1;
        if (dataList != null) {
            if (TypeUtils.getJsonArraySize(dataList) > 0) {
                JSONObject object = TypeUtils.getJsonObject(dataList, TypeUtils.getJsonArraySize(dataList) - 1);
                if (object != null) {
                    id = TypeUtils.getJsonInteger(object, "id", -1);
                }
            }
        }
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemoryWealthItemView itemView;
        if (convertView == null) {
            itemView = MemoryWealthItemView_.build(baseActivity);
            // Runs once per created view, so recycled views keep their existing callback.
            itemView.init(iItemView);
        } else {
            itemView = (MemoryWealthItemView) convertView;
        }
        itemView.loadData(position, TypeUtils.getJsonObject(dataList, position));
        return itemView;
    }
}
