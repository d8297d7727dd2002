/*
 * Pages through question entries of a JSON array, building one ItemQuestionFragment per page and
 * tracking which fragment the pager shows. Each fragment gets its index in its arguments under
 * "position" and its row object through setItemData. setPrimaryItem records the shown fragment
 * before the superclass runs, so getCurrentFragment returns the page in front.
 */
package com.melreren.vocationaltraining.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melreren.vocationaltraining.fragment.ItemQuestionFragment;
import com.melreren.vocationaltraining.fragment.ItemQuestionFragment_;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;

public class PaperQuestionListAdapter extends FragmentStatePagerAdapter {

    JSONArray dataList;
    ItemQuestionFragment currentFragment;

    public PaperQuestionListAdapter(FragmentManager fm, JSONArray jsonArray) {
        super(fm);
        dataList = jsonArray;
    }

    public ItemQuestionFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        return newInstance(position);
    }

    public ItemQuestionFragment newInstance(int position) {
        ItemQuestionFragment itemQuestionFragment = ItemQuestionFragment_.builder().build();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        itemQuestionFragment.setItemData(TypeUtils.getJsonObject(dataList, position));
        itemQuestionFragment.setArguments(bundle);
        return itemQuestionFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem only produces ItemQuestionFragment instances.
        // getCurrentFragment stays null until the pager first calls this method.
        currentFragment = (ItemQuestionFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Any size not above 0 is reported as 0; a size of 12 gives 12 pages.
        return TypeUtils.getJsonArraySize(dataList) > 0 ? TypeUtils.getJsonArraySize(dataList) : 0;
    }
}
