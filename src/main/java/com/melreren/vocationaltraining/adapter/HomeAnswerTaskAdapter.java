/*
 * Shows a JSON array of questions in a ViewPager, one ItemQuestionListView per page, filled from
 * the element at that position. Pages are built when the pager asks for them and removed when it
 * drops them. The page view itself serves as the key the pager tracks.
 */
package com.melreren.vocationaltraining.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.paper.ItemQuestionListView;
import com.melreren.vocationaltraining.view.paper.ItemQuestionListView_;

import net.sf.json.JSONArray;

/**
 * 每日答题：一页一题，选项写回题目的answer
 */
public class HomeAnswerTaskAdapter extends PagerAdapter {

    Context context;
    JSONArray dataList;

    public HomeAnswerTaskAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        // A null array becomes an empty one, so getCount returns 0 and getDataList never returns
        // null.
        dataList = jsonArray == null ? new JSONArray() : jsonArray;
    }

    public JSONArray getDataList() {
        // Returns the same array the pages read from, not a copy, so callers see and change the
        // same objects.
        return dataList;
    }

    @Override
    public int getCount() {
        return TypeUtils.getJsonArraySize(dataList);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ItemQuestionListView itemQuestionListView = ItemQuestionListView_.build(context);
        itemQuestionListView.loadData(position, TypeUtils.getJsonObject(dataList, position));
        container.addView(itemQuestionListView);
        return itemQuestionListView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the old
        // views.
        return POSITION_NONE;
    }
}
