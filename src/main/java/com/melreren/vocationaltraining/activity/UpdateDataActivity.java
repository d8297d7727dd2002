/*
 * Edits a single text value passed in with a title. The value is prefilled with the cursor at its
 * end. Leaving through the header's left layout or the back key returns the edited text as
 * "newValue" with the update result code, but only when the text actually changed.
 */
package com.melreren.vocationaltraining.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.Constants;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_update_data)
public class UpdateDataActivity extends BaseActivity {
    @Extra
    String title;
    @Extra
    String value;
    @ViewById
    EditText updateDataContentEdit;
    @ViewById
    TextView headTitleText,headRightText;
    @ViewById
    ImageView headRightImage;
    @AfterViews
    public void initView(){
        headRightImage.setImageResource(R.drawable.save_button_image_ioc);
        // Only a non-null, non-empty value is prefilled, and selecting at its length places the
        // cursor after the last character.
        if(value!=null&&!"".equals(value)){
            updateDataContentEdit.setText(value);
            try {
                updateDataContentEdit.setSelection(value.length());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        headTitleText.setText(title);
        // The save image is assigned above but hidden here, so it never shows.
        headRightImage.setVisibility(View.GONE);
    }
    /**
     * Bound to the header's left layout, and it handles back navigation as well.
     */
    @Click(R.id.headLeftLayout)
    public void headRightClick(){
        String updateDataContentEditValue=updateDataContentEdit.getText().toString();
        // Original "Li" edited to "Lee" returns a result, while unchanged or cleared text, or a
        // null original, returns none. In every case the screen finishes.
        if(!"".equals(updateDataContentEditValue)&&value!=null&&!value.equals(updateDataContentEditValue)){
            setIntentString("newValue",updateDataContentEditValue);
            setResult(Constants.UPDATE_USER_INFO_RESULT_CODE,getIntent());
        }
        finish();
    }
    @Override
    public void onBackPressed(){
        // Routes back presses through the same save check instead of finishing directly.
        headRightClick();
    }
}
