/*
 * Hosts a two-page rule pager with two tab labels above it and keeps the selected label in step
 * with the current page in both directions. Tapping a label moves the pager, and every page
 * change, including the initial call for page 0, updates which label is selected.
 */
package com.melreren.vocationaltraining.fragment;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.IntegralRuleAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_integral_rule)
public class IntegralRuleFragment extends BaseFragment {
    @ViewById
    TextView headTitleText, tabItemIntegralRuleText1, tabItemIntegralRuleText2;
    @ViewById
    ViewPager viewPager;

    @AfterViews
    public void initView() {
        headTitleText.setText("积分规则");

        viewPager.setAdapter(new IntegralRuleAdapter(getChildFragmentManager()));
        // The listener forwards to this fragment's own onPageSelected, so swipes and label taps
        // both update the labels through one path.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                IntegralRuleFragment.this.onPageSelected(position);
            }
        });
        onPageSelected(0);
    }

    public void onPageSelected(int position) {
        // Any position other than 0 selects the second label, so a third page would also highlight
        // it.
        if (position == 0) {
            tabItemIntegralRuleText1.setSelected(true);
            tabItemIntegralRuleText2.setSelected(false);
        } else {
            tabItemIntegralRuleText1.setSelected(false);
            tabItemIntegralRuleText2.setSelected(true);
        }
    }

    @Click(R.id.tabItemIntegralRuleText1)
    public void tabItemIntegralRuleText1Click() {
        viewPager.setCurrentItem(0);
    }

    @Click(R.id.tabItemIntegralRuleText2)
    public void tabItemIntegralRuleText2Click() {
        viewPager.setCurrentItem(1);
    }
}
