/*
 * Displays one training bulletin row from a JSON object and reports sign-up clicks to a listener
 * by row position. loadData fills the title, description, image, applicant count and button label,
 * and stores the position. signUp later hands that stored position to the listener set through
 * setiTrainingBulletinView. Views are bound by the annotation-driven subclass.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.iview.ITrainingBulletinView;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_training_bulletin)
public class TrainingBulletinItemView extends LinearLayout {
    @ViewById
    TextView newsContentText, newsTitleText, haveSignedText;

    @ViewById
    ImageView newsContentImage;

    @ViewById
    Button trainingBulletinSignUp;

    ITrainingBulletinView iTrainingBulletinView;

    /**
     * Stays -1 until loadData runs, so a click before binding reports -1.
     */
    int position = -1;

    public TrainingBulletinItemView(Context context) {
        super(context);
    }

    public TrainingBulletinItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setiTrainingBulletinView(ITrainingBulletinView iTrainingBulletinView) {
        this.iTrainingBulletinView = iTrainingBulletinView;
    }

    /**
     * Runs again each time the row is reused, replacing the stored position so clicks report the
     * item bound most recently.
     */
    public void loadData(int position, JSONObject newseJsonObject, BitmapLoader bitmapLoader) {
        this.position = position;
        newsTitleText.setText(TypeUtils.getJsonString(newseJsonObject, "subject", ""));
        newsContentText.setText(TypeUtils.getJsonString(newseJsonObject, "desc", ""));
        bitmapLoader.displayImage(TypeUtils.getJsonString(newseJsonObject, "image"), newsContentImage);
        haveSignedText.setText(String.valueOf(TypeUtils.getJsonInteger(newseJsonObject, "applicants")));
        // The label is the cancel-sign-up text when "applied" reads true and the sign-up text
        // otherwise, with false as the fallback passed to TypeUtils.
        trainingBulletinSignUp.setText(TypeUtils.getJsonBoolean(newseJsonObject, "applied", false) ? "取消报名" : "报名");
    }

    @Click(R.id.trainingBulletinSignUp)
    public void signUp() {
        // Without a listener the click is ignored.
        if (iTrainingBulletinView != null)
            iTrainingBulletinView.signUp(position);
    }
}
