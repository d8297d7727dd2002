/*
 * Pages through a JSONArray of image URLs, with one ItemCoursewareImageFragment per element. A new
 * page gets its position, URL and watermark name as arguments, and the item callback and
 * full-screen flag through setters. Restored pages get the same two setters in instantiateItem.
 * Because getItemPosition always answers POSITION_NONE, a data-set change rebuilds every page,
 * which is how a changed full-screen flag reaches pages already shown.
 */
package com.melreren.vocationaltraining.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.fragment.ItemCoursewareImageFragment;
import com.melreren.vocationaltraining.fragment.ItemCoursewareImageFragment_;
import com.melreren.vocationaltraining.iview.IItemView;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;

public class ImageListCoursewareDetailAdapter extends FragmentStatePagerAdapter {

    JSONArray dataList;
    IItemView iItemView;
    String watermarkName;
    /**
     * Defaults to false. It is read only when a page is created or instantiated, so a new value
     * reaches pages shown earlier only once they are rebuilt.
     */
    boolean isFullScreen;

    public ImageListCoursewareDetailAdapter(BaseActivity baseActivity, FragmentManager fm, JSONArray jsonArray, IItemView iItemView, String watermarkName) {
        super(fm);
        this.dataList = jsonArray;
        this.iItemView = iItemView;
        this.watermarkName = watermarkName;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public JSONArray getDataList() {
        return dataList;
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position
     */
    @Override
    public Fragment getItem(int position) {
        // getItem runs only when the manager has no saved fragment for this position.
        ItemCoursewareImageFragment coursewareImageFragment = ItemCoursewareImageFragment_.builder().build();
        Bundle args = new Bundle();
        args.putInt("position", position);
        // Each element is read as a string URL; the watermark name is the same for every page.
        args.putString("imageUrl", TypeUtils.getJsonString(dataList, position));
        args.putString("watermarkName", watermarkName);
        // The callback and flag are set on the fragment object rather than in the arguments
        // bundle, so they are not part of the state the manager saves.
        coursewareImageFragment.setIItemView(iItemView);
        coursewareImageFragment.setFullScreen(isFullScreen);
        coursewareImageFragment.setArguments(args);
        return coursewareImageFragment;
    }

    /**
     * Pages that the manager restores from saved state skip getItem, so they get the callback and
     * the full-screen flag here too.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either a fresh fragment from getItem or one restored from saved state. The
        // cast holds because getItem only builds ItemCoursewareImageFragment pages.
        ItemCoursewareImageFragment coursewareImageFragment = (ItemCoursewareImageFragment) super.instantiateItem(container, position);
        coursewareImageFragment.setIItemView(iItemView);
        coursewareImageFragment.setFullScreen(isFullScreen);
        return coursewareImageFragment;
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        // Page count follows the array's current size, read on every call.
        return TypeUtils.getJsonArraySize(dataList);
    }

    @Override // 返回POSITION_NONE，notifyDataSetChanged()时重建所有页面
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
