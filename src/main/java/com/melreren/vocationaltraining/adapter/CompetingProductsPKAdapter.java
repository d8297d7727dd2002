/*
 * Feeds a list view from a JSONArray of JSON objects, with one CompetingProductsPKItemView per
 * element. Rows are built on demand or reused from convertView. Each row gets its element, its
 * position and one BitmapLoader shared by the whole adapter. getLastId reads the id of the final
 * element.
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
import com.melreren.vocationaltraining.view.CompetingProductsPKItemView;
import com.melreren.vocationaltraining.view.CompetingProductsPKItemView_;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CompetingProductsPKAdapter extends BaseAdapter {

    JSONArray dataList; // 列表数据
    private BaseActivity baseActivity;
    /**
     * Created once per adapter from a Glide request manager tied to the activity, so rows reuse it
     * instead of building their own loader.
     */
    BitmapLoader bitmapLoader; // 图片加载类

    public CompetingProductsPKAdapter(BaseActivity baseActivity, JSONArray jsonArray) {
        this.baseActivity = baseActivity;
        this.dataList = jsonArray;
        bitmapLoader = new BitmapLoader(Glide.with(baseActivity), R.drawable.image_2);
    }

    public JSONArray getDataList() {
        // Returns the held array itself. getCount reads its size on every call, so elements added
        // through it appear after notifyDataSetChanged.
        return dataList;
    }

    /**
     * Returns the "id" of the last element, or -1 when the list is null or empty or the last
     * element is null; -1 is also the fallback passed for a missing id. For example, with 3
     * elements it reads index 2.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompetingProductsPKItemView competingProductsPKItemView;
        if (convertView == null) { // 为空填充布局
            competingProductsPKItemView = CompetingProductsPKItemView_.build(baseActivity);
        } else {
            // A recycled view is cast directly, which relies on this list only ever handing back
            // row views that this adapter created.
            competingProductsPKItemView = (CompetingProductsPKItemView) convertView;
        }
        competingProductsPKItemView.loadData(TypeUtils.getJsonObject(dataList, position), position,bitmapLoader);
        return competingProductsPKItemView;
    }
}
