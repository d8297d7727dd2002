/*
 * Fills one collected-course row from a course JSON object: the title, a percentage progress ring
 * and a cover image loaded through the caller's bitmap loader. The views are bound from the
 * item_course_catalog layout, so loadData must run after inflation.
 */
package com.melreren.vocationaltraining.view.collect;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.ExamProgressStatusView;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_course_catalog)
public class MyCollectItemView extends LinearLayout{

    @ViewById
    TextView coursewareTitleText;
    @ViewById
    ImageView coursewareImage;
    @ViewById
    ExamProgressStatusView examProgressStatusView;

    public MyCollectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCollectItemView(Context context) {
        super(context);
    }

    public  void loadData(int itemPosition,JSONObject courseJsonObject,BitmapLoader bitmapLoader){
        coursewareTitleText.setText(TypeUtils.getJsonString(courseJsonObject,"targetSubject"));
        if (TypeUtils.getJsonBoolean(courseJsonObject,"learned")){
        }
        // parseColor reads eight hex digits as alpha then RGB, so the ring's inner circle becomes
        // a translucent light gray.
        examProgressStatusView.getExamProgressButtonStatusView().setInnerCirclePaintColor(Color.parseColor("#3Fe5e5e5"));
        examProgressStatusView.setPaperStatusTypeExplanationTextValue("%");
        // A missing learnedPercent falls back to 0, so the ring shows an empty state instead of
        // failing. The "%" suffix set on the line before labels this value.
        examProgressStatusView.setStatus(TypeUtils.getJsonInteger(courseJsonObject,"learnedPercent", 0));
        examProgressStatusView.setTextColorWhite();
        loadCoursewareImage(courseJsonObject,bitmapLoader);
    }

    public void loadCoursewareImage(JSONObject courseJsonObject,BitmapLoader bitmapLoader){
        // The targetImage value is passed as-is to the caller's loader, which fills
        // coursewareImage.
        bitmapLoader.displayImage(TypeUtils.getJsonString(courseJsonObject,"targetImage"),coursewareImage);
    }

}
