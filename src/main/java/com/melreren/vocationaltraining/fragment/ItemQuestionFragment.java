/*
 * Shows one practice question by handing its position argument and JSON data to an
 * ItemQuestionListView. This happens once when the view is created and again on each updateData
 * call.
 */
package com.melreren.vocationaltraining.fragment;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.LogUtils;
import com.melreren.vocationaltraining.view.paper.ItemQuestionListView;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 练习的单个题目
 */
@EFragment(R.layout.fragment_item_question)
public class ItemQuestionFragment extends BaseFragment {
    @ViewById
    ItemQuestionListView itemQuestionListView;
    @FragmentArg
    int position;
    JSONObject itemData;

    /**
     * Call before the view is created so initView has the data; after that, a new value is shown
     * only once updateData runs.
     */
    public void setItemData(JSONObject itemData) {
        this.itemData = itemData;
    }

    @AfterViews
    public void initView() {
        itemQuestionListView.loadData(position, itemData);
    }

    public void updateData() {
        LogUtils.println("updateData:position=" + position + ";itemData=" + itemData);
        itemQuestionListView.loadData(position, itemData);
    }
}
