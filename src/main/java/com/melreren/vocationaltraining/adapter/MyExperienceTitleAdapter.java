/*
 * Shows experience title rows from a JSON array. Each ItemMyExperienceTitle receives its row
 * object, its position and the adapter's current experience value.
 */
package com.melreren.vocationaltraining.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.ItemMyExperienceTitle;
import com.melreren.vocationaltraining.view.ItemMyExperienceTitle_;

import net.sf.json.JSONArray;

public class MyExperienceTitleAdapter extends BaseAdapter {

    JSONArray dataList;
    BaseActivity baseActivity;
    /**
     * Defaults to 0 and is passed to every row on each getView call, so rows already on screen
     * show a new value only after they are redrawn.
     */
    int experience;

    public MyExperienceTitleAdapter(JSONArray jsonArray, BaseActivity baseActivity) {
        dataList = jsonArray;
        this.baseActivity = baseActivity;
    }

    /**
     * Only stores the number; no change notification is sent here.
     */
    public void setExperience(int experience){
        this.experience = experience;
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
        ItemMyExperienceTitle itemMyExperienceTitle;
        // Recycled views are cast back and reloaded rather than rebuilt.
        if(convertView == null) {
            itemMyExperienceTitle = ItemMyExperienceTitle_.build(baseActivity);
        }else{
            itemMyExperienceTitle = (ItemMyExperienceTitle) convertView;
        }

        itemMyExperienceTitle.loadData(TypeUtils.getJsonObject(dataList, position), position, experience);
        return itemMyExperienceTitle;
    }
}
