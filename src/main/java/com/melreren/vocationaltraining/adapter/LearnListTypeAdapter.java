/*
 * Backs the list of learning categories, where each row object carries a "name" and a "value"
 * array. Choosing a row through setSelectPosition remembers the index and stores it and the name
 * in the activity's intent. It then hands that row's value array and name to the LearnListFragment
 * for display. Each item view gets a reference to this adapter when it is built, so it can reach
 * the adapter.
 */
package com.melreren.vocationaltraining.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.fragment.LearnListFragment;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.LearnListTypeItemView;
import com.melreren.vocationaltraining.view.LearnListTypeItemView_;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class LearnListTypeAdapter extends BaseAdapter {
    /**
     * Holds 0 until setSelectPosition is called.
     */
    private int selectPosition;
    private JSONArray dataList;

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Needs dataList to be set first. For index 2 it reads row 2's "name" as the title, saves 2
     * under "selectLearnIndex" and the title under "learnListTitle", then passes row 2's "value"
     * array to the fragment.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        JSONObject jsonObject = TypeUtils.getJsonObject(dataList,selectPosition);
        String title = TypeUtils.getJsonString(jsonObject,"name");
        baseActivity.setIntentInt("selectLearnIndex",selectPosition);
        baseActivity.setIntentString("learnListTitle",title);
        learnListFragment.setLearnListContent(TypeUtils.getJsonArray(jsonObject,"value"),title);
    }

    private LearnListFragment learnListFragment;
    private BaseActivity baseActivity;

    public LearnListTypeAdapter(BaseActivity baseActivity, LearnListFragment learnListFragment) {
        this.baseActivity = baseActivity;
        this.learnListFragment = learnListFragment;
    }

    public JSONArray getDataList() {
        return dataList;
    }

    /**
     * Keeps the caller's array itself rather than a copy.
     */
    public void setDataList(JSONArray dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return this.dataList == null ? 0 : TypeUtils.getJsonArraySize(this.dataList);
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
        LearnListTypeItemView learnListTypeItemView;

        if (convertView==null){
            learnListTypeItemView = LearnListTypeItemView_.build(baseActivity);
            learnListTypeItemView.setLearnListTypeAdapter(this);
        }else {
            learnListTypeItemView = (LearnListTypeItemView) convertView;
        }

        learnListTypeItemView.loadData(TypeUtils.getJsonObject(dataList,position),position);

        return learnListTypeItemView;
    }
}
