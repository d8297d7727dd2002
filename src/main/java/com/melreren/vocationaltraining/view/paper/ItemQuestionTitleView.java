/*
 * Holds a question's stem text in a relative layout. setContentValue writes straight into the
 * bound text view, so it works only once the layout has been inflated and the view bound.
 */
package com.melreren.vocationaltraining.view.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 题头干数据框，用于装填题头干内容
 *
 */
@EViewGroup(R.layout.item_question_content)
public class ItemQuestionTitleView extends RelativeLayout{

    @ViewById
    TextView questionContentText;

    public ItemQuestionTitleView(Context context) {
        super(context);
    }

    public ItemQuestionTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentValue(String contentValue){
        questionContentText.setText(contentValue);
    }
}
