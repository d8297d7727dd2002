/*
 * Declares an empty fragment that only shows the fragment_integral_consume layout.
 */
package com.melreren.vocationaltraining.fragment;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_integral_consume)
public class IntegralConsumeFragment extends BaseFragment {

}
