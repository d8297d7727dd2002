package com.melreren.vocationaltraining.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melreren.vocationaltraining.fragment.ItemHomeNewsImageFragment;
import com.melreren.vocationaltraining.fragment.ItemHomeNewsImageFragment_;
import com.melreren.vocationaltraining.utils.TypeUtils;

import java.util.List;

import net.sf.json.JSONArray;

/**
 * Pager of news images. URLs come from focusJsonArray by page position.
 */
public class HomeNewsImageAdapter extends FragmentPagerAdapter {

    FragmentManager fm;
    JSONArray focusJsonArray;

    public HomeNewsImageAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    /**
     * Also refreshes pages that already exist, since the pager will not call getItem again for
     * them.
     */
    public void setFocusJsonArray(JSONArray focusJsonArray) {
        this.focusJsonArray = focusJsonArray;
        update();
    }

    @Override
    public Fragment getItem(int position) {
        // The position goes into the arguments so update() can later match this fragment to its
        // array element.
        ItemHomeNewsImageFragment itemHomeNewsImageFragment = ItemHomeNewsImageFragment_.builder().build();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("imageUrl", TypeUtils.getJsonString(focusJsonArray, position));
        itemHomeNewsImageFragment.setArguments(args);
        return itemHomeNewsImageFragment;
    }

    @Override
    public int getCount() {
        // Always three pages, whatever the length of focusJsonArray.
        return 3;
    }

    /**
     * Every ItemHomeNewsImageFragment held by the manager gets the URL at its stored position.
     * This includes any fragment of that type not created by this adapter. Before the pager has
     * added any page the manager holds no list, and there is nothing to refresh.
     */
    public void update() {
        List<Fragment> list = fm.getFragments();
        for (int i = 0; list != null && i < list.size(); i++) {
            Fragment fragment = list.get(i);
            if (fragment instanceof ItemHomeNewsImageFragment) {
                ItemHomeNewsImageFragment itemHomeNewsImageFragment = (ItemHomeNewsImageFragment) fragment;
                int position = itemHomeNewsImageFragment.getPosition();
                itemHomeNewsImageFragment.setImageUrl(TypeUtils.getJsonString(focusJsonArray, position));
            }
        }
    }
}
