/*
 * Shows one learned course in a review list. loadData writes the course subject, the
 * first-learning time and the last-review time into text views and hands the "learningPoints"
 * array to a MemoryWealthStatisticsDialView. Tapping the dial passes this row's position to the
 * IItemView given to init. init must be called for taps to have any effect.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.iview.IItemView;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.widget.MemoryWealthStatisticsDialView;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_memory_wealth)
public class MemoryWealthItemView extends LinearLayout {

    @ViewById
    TextView memoryWealthItemTitleText;

    @ViewById
    TextView memoryWealthItemLearningTimeText;

    @ViewById
    TextView memoryWealthItemlearningPointsText;

    @ViewById
    MemoryWealthStatisticsDialView memoryWealthItemStatisticsView;

    /**
     * Click callback set by init; while it is null, taps on the dial are ignored.
     */
    IItemView iItemView;

    public void init(IItemView iItemView){
        this.iItemView = iItemView;
    }

    public MemoryWealthItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemoryWealthItemView(Context context) {
        super(context);
    }
    /**
     * Stored by loadData because the click handler takes no argument and must report which row was
     * tapped.
     */
    int position;

    public void loadData(int position,JSONObject courseJsonObject) {
        System.out.println("---------"+courseJsonObject.toString());
        this.position = position;
        memoryWealthItemTitleText.setText(TypeUtils.getJsonString(courseJsonObject, "courseSubject"));
        // The label prefixes mark the first learning time here and the last review time on the
        // next line; the JSON values are shown exactly as received.
        memoryWealthItemLearningTimeText.setText("第一次学习时间："+TypeUtils.getJsonString(courseJsonObject, "learningTime"));
        memoryWealthItemlearningPointsText.setText("上次复习时间："+TypeUtils.getJsonString(courseJsonObject, "lastReviewTime"));
        // Passes the raw array to the dial view, which draws the learning-point statistics.
        memoryWealthItemStatisticsView.setDataValue(TypeUtils.getJsonArray(courseJsonObject,"learningPoints"));
    }

    @Click(R.id.memoryWealthItemStatisticsView)
    public void reviewClick(){
        // A null callback means init was never called; skipping avoids a NullPointerException.
        if(iItemView != null){
            iItemView.itemClick(position);
        }
    }
}
