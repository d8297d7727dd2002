/*
 * Lists the entries of MyExperienceTitleFragment.TITLES as rows of IntegralTypeListItemView; the
 * array is parsed once, in the constructor. Each getView rebuilds the row data from the title
 * entry, converting the net.sf JSON element the list holds into the org.json object that the item
 * view's loadData takes.
 */
package com.melreren.vocationaltraining.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.fragment.MyExperienceTitleFragment;
import com.melreren.vocationaltraining.utils.JsonUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.IntegralTypeListItemView;
import com.melreren.vocationaltraining.view.IntegralTypeListItemView_;

import net.sf.json.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分称号：头衔表的每一行
 */
public class IntegralTypeListAdapter extends BaseAdapter {

    JSONArray dataList;
    BaseActivity baseActivity;

    public IntegralTypeListAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        dataList = JsonUtils.getJsonArray(MyExperienceTitleFragment.TITLES);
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
        IntegralTypeListItemView itemView;
        // A recycled row is reused and only reloaded with new data; a new view is built only when
        // none is offered.
        if (convertView == null) {
            itemView = IntegralTypeListItemView_.build(baseActivity);
        } else {
            itemView = (IntegralTypeListItemView) convertView;
        }
        net.sf.json.JSONObject title = TypeUtils.getJsonObject(dataList, position);
        // Copies the entry's value field into typeName and its fraction field into typeFraction,
        // the keys the item view receives.
        JSONObject row = new JSONObject();
        try {
            row.put("typeName", TypeUtils.getJsonString(title, "value", ""));
            row.put("typeFraction", TypeUtils.getJsonString(title, "fraction", ""));
        } catch (JSONException e) {
            // org.json declares the checked JSONException on put; it is rethrown unchecked so a
            // failure surfaces from getView.
            throw new IllegalStateException(e);
        }
        itemView.loadData(position, row);
        return itemView;
    }
}
