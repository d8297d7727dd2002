/*
 * Menu page inside HomeActivity: it sets its title and forwards each of five item clicks to the
 * matching HomeActivity open method, holding no state of its own.
 */
package com.melreren.vocationaltraining.fragment;

import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.HomeActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 我的菜单
 */
@EFragment(R.layout.fragment_my)
public class MyMenuFragment extends BaseFragment {
    @ViewById
    TextView headTitleText;
    /**
     * The cast is unchecked, so under a host other than HomeActivity every click throws
     * ClassCastException.
     */
    public HomeActivity getHomeActivity(){
        return (HomeActivity)getActivity();
    }
    @AfterViews
    public void initView(){
        headTitleText.setText("我的");
    }
    /**
     * No ids are given here or on the handlers below, so each one is bound through its method
     * name.
     */
    @Click
    public void myUserInfoClick(){
        getHomeActivity().openMyUserInfoFragment();
    }
    @Click
    public void myIntegralCLick(){
        getHomeActivity().openMyIntegralFragment();
    }
    @Click
    public void myLocusClick(){
        getHomeActivity().openMyLocusFragment();
    }
    @Click
    public void myCollectClick(){
        getHomeActivity().openMyCollectFragment();
    }
    @Click
    public void myExperienceClick(){
        getHomeActivity().openMyExperienceFragment();
    }
}
