/*
 * Fills one course catalogue row from a course JSON object. The "subject" text goes in the title,
 * the "learned_percent" integer (default 0) drives the embedded progress status view, and the
 * "image" URL goes to the bitmap loader. The progress view is restyled on every loadData call
 * before its status is set. loadCoursewareImage is public, so the image alone can be reloaded.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_course_catalog)
public class CourseCatalogItemView extends LinearLayout {
    public CourseCatalogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseCatalogItemView(Context context) {
        super(context);
    }

    @ViewById
    TextView coursewareTitleText;
    @ViewById
    ExamProgressStatusView examProgressStatusView;
    @ViewById
    ImageView coursewareImage;

    public void loadData(int position, JSONObject courseJsonObject, BitmapLoader bitmapLoader){
        coursewareTitleText.setText(TypeUtils.getJsonString(courseJsonObject, "subject"));
        boolean isLearned = TypeUtils.getJsonBoolean(courseJsonObject, "learned");
        // Color.parseColor reads eight hex digits as AARRGGBB, so this is a light grey inner
        // circle at alpha 0x3F, about a quarter opaque.
        examProgressStatusView.getExamProgressButtonStatusView().setInnerCirclePaintColor(Color.parseColor("#3Fe5e5e5"));
        examProgressStatusView.setPaperStatusTypeExplanationTextValue("%");
        // With the default 0, a missing percentage shows as the number 0 rather than the
        // negative-status image.
        examProgressStatusView.setStatus(TypeUtils.getJsonInteger(courseJsonObject, "learned_percent", 0));
        examProgressStatusView.setTextColorWhite();

        loadCoursewareImage(courseJsonObject, bitmapLoader);
    }

    public void loadCoursewareImage(JSONObject courseJsonObject, BitmapLoader bitmapLoader){
        bitmapLoader.displayImage(TypeUtils.getJsonString(courseJsonObject, "image"), coursewareImage);
    }
}
