/*
 * Displays one courseware slide image from the imageUrl argument with a watermark label over it.
 * Taps on the image are reported to an IItemView listener together with the slide's position
 * argument. The listener and the full-screen flag are plain fields set from outside; only the
 * annotated fields come from the fragment arguments.
 */
package com.melreren.vocationaltraining.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.iview.IItemView;
import com.melreren.vocationaltraining.utils.ErrorUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 课件幻灯片图片
 */
@EFragment(R.layout.item_fragment_courseware_image)
public class ItemCoursewareImageFragment extends BaseFragment {
    @ViewById
    ImageView itemCoursewareImage;
    @FragmentArg
    String imageUrl;
    @FragmentArg
    int position;
    IItemView iItemView;
    boolean isFullScreen;

    @FragmentArg
    String watermarkName;
    @ViewById
    TextView courewareWatermarkTextView;

    public void setIItemView(IItemView iItemView) {
        this.iItemView = iItemView;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    @AfterViews
    public void initView() {
        // A loading failure is only logged, so the watermark below is still set.
        try {
            getBaseActivity().getDefaultBitmapLoader().displayImage(imageUrl, itemCoursewareImage);
        } catch (Exception ex) {
            ErrorUtils.outErrorLog(ex);
        }
        // Falls back to "demo" when no watermark argument was supplied.
        if (watermarkName == null) {
            watermarkName = "demo";
        }
        courewareWatermarkTextView.setText(watermarkName);
    }

    @Click(R.id.itemCoursewareImage)
    public void itemCoursewareImageClick() {
        // Taps are ignored until setIItemView has been called.
        if (iItemView != null) {
            iItemView.itemClick(position);
        }
    }
}
