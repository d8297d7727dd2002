/*
 * Opens the paper catalog fragment as soon as the views are bound, and builds it only once.
 */
package com.melreren.vocationaltraining.activity;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.fragment.PaperCatalogFragment;
import com.melreren.vocationaltraining.fragment.PaperCatalogFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 课程测验曹测 主要页面
 */
@EActivity(R.layout.activity_lecture_quiz_detection)
public class LectureQuizDetectionActivity extends BaseActivity{
	
	@AfterViews
	public void intiView() {
		openPaperCatalogFragment();
	}
	
	/**
	 * 开设试题目录
	 */
	public void openPaperCatalogFragment() {
		// Created on the first call; later calls show the same instance again.
		if (paperCatalogFragment == null) {
			paperCatalogFragment = PaperCatalogFragment_.builder().build();
		}
		showCurrFragment(paperCatalogFragment,false);
	}
	PaperCatalogFragment paperCatalogFragment;
}
