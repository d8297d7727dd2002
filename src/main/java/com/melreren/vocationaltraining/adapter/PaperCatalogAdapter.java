/*
 * Shows paper catalog entries from a JSON array as PaperCatalogItemView rows. New views are built
 * from the activity and bound once to the IItemView callback, while recycled views are cast and
 * reused. Each call loads the position and row object into the view. getLastId returns the final
 * entry's id or -1.
 */
package com.melreren.vocationaltraining.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.iview.IItemView;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.PaperCatalogItemView;
import com.melreren.vocationaltraining.view.PaperCatalogItemView_;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class PaperCatalogAdapter extends BaseAdapter {

    private BaseActivity baseActivity;
    JSONArray dataList;
    IItemView iItemView;

    public PaperCatalogAdapter(BaseActivity baseActivity, JSONArray dataList, IItemView iItemView) {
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
     * A null array, an empty array or a missing last object leaves the result at -1. With six
     * entries it reads the "id" at index 5, with -1 as the default.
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
        PaperCatalogItemView itemView;
        if (convertView == null) {
            itemView = PaperCatalogItemView_.build(baseActivity);
            // Binding only at creation means each view keeps one callback for its whole life.
            itemView.init(iItemView);
        } else {
            itemView = (PaperCatalogItemView) convertView;
        }
        itemView.loadData(position, TypeUtils.getJsonObject(dataList, position));
        return itemView;
    }
}
