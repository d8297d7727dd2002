/*
 * Shows the settings screen, and only sets its header title once the layout's views are bound.
 */
package com.melreren.vocationaltraining.fragment;

import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_set_up)
public class SetUpFragment extends BaseFragment {

    @ViewById
    TextView headTitleText;

    @AfterViews
    public void initView() {

        // This is the only setup the screen performs.
        headTitleText.setText("设置");

    }

}
