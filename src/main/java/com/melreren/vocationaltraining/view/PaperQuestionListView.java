/*
 * A LinearLayout whose layout supplies a ViewPager; it adds no paging logic of its own.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 试卷题目翻页视图
 */
@EViewGroup(R.layout.view_paper_question_list)
public class PaperQuestionListView extends LinearLayout {
    @ViewById
    ViewPager viewPager;

    public PaperQuestionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PaperQuestionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaperQuestionListView(Context context) {
        super(context);
    }

    /**
     * Empty, and none of the constructors call it.
     */
    public void initView() {
    }
}
