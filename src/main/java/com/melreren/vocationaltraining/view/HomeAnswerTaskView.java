/*
 * Hosts a ViewPager of questions taken from a paper JSON object. The first loadData creates a
 * HomeAnswerTaskAdapter over the "questions" array and attaches it to the pager. Later calls reuse
 * that adapter, replacing its list contents and notifying it, so the pager keeps one adapter for
 * the life of the view.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.HomeAnswerTaskAdapter;
import com.melreren.vocationaltraining.dialog.HomeAnswerTaskDialogFragment;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_dialog_home_answer_task)
public class HomeAnswerTaskView extends LinearLayout {
    @ViewById
    ViewPager viewPager;

    HomeAnswerTaskAdapter homeAnswerTaskAdapter;

    /**
     * The last paper passed to loadData.
     */
    JSONObject paperJsonObject;

    public HomeAnswerTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeAnswerTaskView(Context context) {
        super(context);
    }

    public HomeAnswerTaskView(Context context, HomeAnswerTaskDialogFragment homeAnswerTaskDialog) {
        super(context);
    }

    @AfterViews
    public void initView(){

    }

    public void loadData(JSONObject paperJsonObject){
        this.paperJsonObject = paperJsonObject;
        JSONArray questionArray = TypeUtils.getJsonArray(paperJsonObject, "questions");
        // loadData needs viewPager to be bound first, so it must be called after inflation.
        if (homeAnswerTaskAdapter == null){
            homeAnswerTaskAdapter = new HomeAnswerTaskAdapter(getContext(), questionArray);
            viewPager.setAdapter(homeAnswerTaskAdapter);
        }else {
            // Clear followed by addAll replaces the contents in place instead of swapping in a new
            // list. notifyDataSetChanged then makes the pager refresh.
            homeAnswerTaskAdapter.getDataList().clear();
            homeAnswerTaskAdapter.getDataList().addAll(questionArray);
            homeAnswerTaskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
