/*
 * Shows the about screen from the layout named in the fragment annotation; once views are bound,
 * the only code step sets the shared header title text.
 */
package com.melreren.vocationaltraining.fragment.set_up;

import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.fragment.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_about)
public class AboutFragment extends BaseFragment{

    @ViewById
    TextView headTitleText;

    @AfterViews
    public void initView(){
        headTitleText.setText("关于软件");
    }
}
