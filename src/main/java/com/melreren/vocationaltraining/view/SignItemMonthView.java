/*
 * Holds the state of one day cell in a monthly sign-in calendar and picks its background image
 * from that state. Setters and showDatabase, hideDatabase and signIn only change flags, and
 * loadData turns the current flags into a background through setSignBack. The flag methods do not
 * redraw the background, so loadData has to run after them. The image and text fields are bound by
 * the annotation-driven subclass, which must happen before any method here that touches views.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_sign_item_month)
public class SignItemMonthView extends RelativeLayout {

    @ViewById
    ImageView signDatabase, retroactiveSignImage;

    @ViewById
    TextView viewSignItemTextView;
    /**
     * In loadData, chooses between the boxed and unboxed backgrounds for days other than the
     * current one.
     */
    private boolean isShowDatabase;
    /**
     * Set by setSign or signIn; it also selects the signed versions of the backgrounds.
     */
    private boolean isSign;
    private String signDate;
    private int currDay;

    /**
     * The last background resource applied, kept alongside the image.
     */
    private int reId;

    public SignItemMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SignItemMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignItemMonthView(Context context) {
        super(context);
    }

    public void setValue(String value) {
        viewSignItemTextView.setText(value);
    }

    public boolean isShowDatabase() {
        return isShowDatabase;
    }

    public void setShowDatabase(boolean isShowDatabase) {
        this.isShowDatabase = isShowDatabase;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean isSign) {
        this.isSign = isSign;

    }


    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public int getCurrDay() {
        return currDay;
    }

    public void setCurrDay(int currDay) {
        this.currDay = currDay;
    }

    public void showDatabase() {
        isShowDatabase = true;
    }

    public void hideDatabase() {
        isShowDatabase = false;
    }

    /**
     * Marks the image and the text selected and records the sign-in, but leaves the background as
     * it is until loadData runs.
     */
    public void signIn() {
        signDatabase.setSelected(true);
        viewSignItemTextView.setSelected(true);
        isSign = true;
    }

    public void setSignBack(int reId) {
        this.reId = reId;
        signDatabase.setBackgroundResource(reId);
    }

    /**
     * Shows or hides the overlay image, independent of the background chosen in loadData.
     */
    public void retroactive() {
        retroactiveSignImage.setVisibility(VISIBLE);
    }

    public void unRetroactive() {
        retroactiveSignImage.setVisibility(GONE);
    }

    /**
     * The current day takes one of two images based only on isSign and ignores isShowDatabase.
     * Other days pick one of four images from both flags; for example, signed with isShowDatabase
     * false gives icon_sign_no_box_bg.
     */
    public void loadData(boolean isCurrDay) {

        if (isCurrDay) {
            if (isSign) {
                setSignBack(R.drawable.icon_now_sign);
            }  else {
                setSignBack(R.drawable.icon_now);
            }
        } else if (isSign && isShowDatabase) {
            setSignBack(R.drawable.icon_sign_box_bg);
        } else if (isSign && !isShowDatabase) {
            setSignBack(R.drawable.icon_sign_no_box_bg);
        } else if (!isSign && isShowDatabase) {
            setSignBack(R.drawable.icon_no_box);
        } else {
            setSignBack(R.drawable.icon_no_sign_no_box_bg);
        }
    }

}
