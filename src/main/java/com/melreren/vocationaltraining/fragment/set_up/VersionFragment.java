/*
 * Shows the installed version name. After AndroidAnnotations binds the views, initView sets the
 * header title and fills the version text from ControlsUtils.getAppVersionName for the hosting
 * activity.
 */
package com.melreren.vocationaltraining.fragment.set_up;

import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.utils.ControlsUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_version)
public class VersionFragment extends BaseFragment{

    @ViewById
    TextView headTitleText,versionNameTextView;

    @AfterViews
    public void initView(){
        headTitleText.setText("版本信息");
        versionNameTextView.setText(ControlsUtils.getAppVersionName(getBaseActivity()));
    }
}
