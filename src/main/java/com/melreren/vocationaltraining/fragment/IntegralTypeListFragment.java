/*
 * Sets the header title and fills the list with an IntegralTypeListAdapter built on the host
 * activity. It makes no service request of its own, and a new adapter is created each time the
 * view is built.
 */
package com.melreren.vocationaltraining.fragment;

import android.widget.ListView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.IntegralTypeListAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 积分种类
 */
@EFragment(R.layout.fragment_integral_details)
public class IntegralTypeListFragment extends BaseFragment {
    @ViewById
    TextView headTitleText;
    @ViewById
    ListView listView;

    @AfterViews
    public void initView() {
        headTitleText.setText("积分称号");

        listView.setAdapter(new IntegralTypeListAdapter(getBaseActivity()));
    }
}
