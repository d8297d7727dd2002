/*
 * Menu screen with a fixed header title whose click handler opens CheckpointsTripActivity_ by
 * class name, passing the clicked view's tag as the integer extra "i".
 */
package com.melreren.vocationaltraining.activity;

import android.content.Intent;
import android.view.View;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_pass_through_mode_menu)
public class PassThroughModeMenuActivity extends BaseActivity {

    @AfterViews
    public void initView(){
        setHeadTitle("闯关模式");
    }
    public void enterCheckpointsTripActivity(View v){
        Intent intent = new Intent();
        intent.setClassName(this, "com.melreren.vocationaltraining.activity.CheckpointsTripActivity_");
        try {
            // A tag of "3" sends i=3, while a missing or non-numeric tag fails to parse and falls
            // back to 1.
            intent.putExtra("i",Integer.parseInt(String.valueOf(v.getTag())));
        }catch (Exception e){
            intent.putExtra("i",1);
        }
        startActivity(intent);
    }
}
