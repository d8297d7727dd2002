package com.melreren.vocationaltraining.fragment;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.EFragment;

/**
 * 玩积分
 */
@EFragment(R.layout.fragment_integral_obtain)
public class IntegralObtainFragment extends BaseFragment {
}
