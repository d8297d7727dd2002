/*
 * Supplies two pager pages: the obtain fragment at position 0 and the consume fragment for every
 * other position. getCount fixes the total at 2, so only positions 0 and 1 are requested.
 */
package com.melreren.vocationaltraining.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.fragment.IntegralConsumeFragment_;
import com.melreren.vocationaltraining.fragment.IntegralObtainFragment_;

public class IntegralRuleAdapter extends FragmentPagerAdapter {

    public IntegralRuleAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        switch (position) {
            case 0:
                fragment = IntegralObtainFragment_.builder().build();
                break;
            case 1:
            // The default branch shares the consume page, so no position is ever left without a
            // fragment.
            default:
                fragment = IntegralConsumeFragment_.builder().build();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
