/*
 * Holds the layout's ViewPager and keeps up to three pages on each side of the current one alive.
 */
package com.melreren.vocationaltraining.fragment;

import android.support.v4.view.ViewPager;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_paper_question_list)
public class PaperQuestionListFragment extends BaseFragment {

    @ViewById
    ViewPager viewPager;

    @AfterViews
    public void initView() {

        // Pages within three of the current one keep their views, so swiping back does not rebuild
        // them.
        viewPager.setOffscreenPageLimit(3);

    }

}
