/*
 * Backs a list with a JSON array of content rows, each shown by a LearnListContentItemView that
 * receives its position and row object. The adapter keeps its own array, which setDataList
 * refills, and getCount reports zero until the first fill.
 */
package com.melreren.vocationaltraining.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.LearnListContentItemView;
import com.melreren.vocationaltraining.view.LearnListContentItemView_;

import net.sf.json.JSONArray;

public class LearnListContentAdapter extends BaseAdapter {

    private JSONArray dataList;
    BaseActivity baseActivity;

    public LearnListContentAdapter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * Copies the given elements into an array owned by this adapter, creating that array on first
     * use and clearing it on later calls. Later changes to the caller's array therefore do not
     * alter the row count, and no change notification is sent here.
     */
    public void setDataList(JSONArray dataList) {
        if(this.dataList == null){
            this.dataList = new JSONArray();
        }else{
            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
    }

    @Override
    public int getCount() {
        return this.dataList == null ? 0 : TypeUtils.getJsonArraySize(dataList);
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LearnListContentItemView learnListContentItemView;
        if (convertView == null) {
            learnListContentItemView = LearnListContentItemView_.build(baseActivity);
        } else {
            learnListContentItemView = (LearnListContentItemView) convertView;
        }
        learnListContentItemView.loadData(position, TypeUtils.getJsonObject(dataList,position));
        return learnListContentItemView;
    }
}
