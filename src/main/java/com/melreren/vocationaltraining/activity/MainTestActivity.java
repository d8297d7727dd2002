/*
 * Test screen that prints a line to standard output whenever the orientation changes to portrait
 * or landscape.
 */
package com.melreren.vocationaltraining.activity;

import android.content.res.Configuration;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.EActivity;

/**
 * 测试主页面
 */
@EActivity(R.layout.activity_test_view_main)
public class MainTestActivity extends BaseActivity{
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Any other orientation value prints nothing.
		if (newConfig.orientation== Configuration.ORIENTATION_PORTRAIT)  
			System.out.println("-------------------------竖屏");
		else if (newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE) 
			System.out.println("-------------------------横屏");;
	}
	
	
	
}
