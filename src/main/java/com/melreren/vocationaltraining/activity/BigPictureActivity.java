/*
 * Shows one image full screen. The URL arrives as the imageUrl intent extra and is displayed
 * through the base class's default loader once the views are bound. Tapping the root view goes
 * back.
 */
package com.melreren.vocationaltraining.activity;

import android.widget.ImageView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_big_picture)
public class BigPictureActivity extends BaseActivity {

    @Extra
    String imageUrl;

    @ViewById
    ImageView bigPictureImageView;

    @AfterViews
    void initView() {
        getDefaultBitmapLoader().displayImage(imageUrl, bigPictureImageView);
    }

    @Click(R.id.bigPictureActivityRootView)
    public void rootViewClick() {
        backClick();
    }
}
