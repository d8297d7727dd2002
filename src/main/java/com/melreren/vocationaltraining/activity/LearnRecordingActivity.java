/*
 * Switches between two fragments, memory wealth and recent learning records, from a footer menu.
 * Each fragment is built on first use and then reused. footerClick moves the selected state to the
 * tapped footer view and passes that view to reflexRunClick.
 */
package com.melreren.vocationaltraining.activity;

import android.view.View;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.fragment.LastAcademicRecordsFragment;
import com.melreren.vocationaltraining.fragment.LastAcademicRecordsFragment_;
import com.melreren.vocationaltraining.fragment.MemoryWealthFragment;
import com.melreren.vocationaltraining.fragment.MemoryWealthFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 学习记录
 */
@EActivity(R.layout.activity_learn_recording)
public class LearnRecordingActivity extends BaseActivity{
	
	/**
	 * The footer view that is currently selected; null until the first footerClick.
	 */
	View lastView;
	@ViewById
	TextView footerMemoryWealthText;
	
	@AfterViews
	public void initView(){
		// On start, shows the memory wealth fragment and marks its footer view as selected.
		footerMemoryWealthClick();
		footerClick(footerMemoryWealthText);
	}
	/**
	 * 记忆财富
	 */
	public void footerMemoryWealthClick() {
		// Built only on the first call; later calls show the same instance again.
		if (memoryWealthFragment == null) {
			memoryWealthFragment = MemoryWealthFragment_.builder().build();
		}
		showCurrFragment(memoryWealthFragment);
	}
	MemoryWealthFragment memoryWealthFragment;
	/**
	 * 最近学习记录
	 */
	public void footerLastAcademicRecordsClick() {
		if (lastAcademicRecordsFragment == null) {
			lastAcademicRecordsFragment = LastAcademicRecordsFragment_.builder().build();
		}
		showCurrFragment(lastAcademicRecordsFragment);
	}
	LastAcademicRecordsFragment lastAcademicRecordsFragment;
	/**
	 * 底部菜单点击事件
	 */
	public void footerClick(View view) {
		// Only a different, earlier view is deselected; tapping the same view again keeps it
		// selected.
		if (lastView != null && view != lastView) {
			lastView.setSelected(false);
		}
		view.setSelected(true);
		lastView = view;
		reflexRunClick(view);
	}

}
