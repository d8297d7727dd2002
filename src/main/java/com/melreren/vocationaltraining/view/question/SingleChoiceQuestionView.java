/*
 * Shows a four-option question whose options sit on radio buttons that are kept mutually exclusive
 * by hand. setOptionsContent fills in the option text, getAnswer returns the single checked
 * letter, and setAnswer checks the button matching an exact letter. optionsCard marks letters with
 * an image and unchecks them. The check handler enforces both rules: checking a button unchecks
 * the other three, and checking a marked button is undone at once without notifying the listener.
 * The button and image fields are null until the layout is bound.
 */
package com.melreren.vocationaltraining.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;

import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_question_single_choice)
public class SingleChoiceQuestionView extends BaseQuestionView {

    @ViewById
    RadioButton optionsRadio1;
    @ViewById
    RadioButton optionsRadio2;
    @ViewById
    RadioButton optionsRadio3;
    @ViewById
    RadioButton optionsRadio4;

    @ViewById
    View optionsImage1;
    @ViewById
    View optionsImage2;
    @ViewById
    View optionsImage3;
    @ViewById
    View optionsImage4;

    public SingleChoiceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceQuestionView(Context context) {
        super(context);
    }

    /**
     * Needs at least four values; a shorter array throws ArrayIndexOutOfBoundsException partway
     * through, leaving the earlier buttons already updated.
     */
    @Override
    public void setOptionsContent(String... answerViews) {
        optionsRadio1.setText(answerViews[0]);
        optionsRadio2.setText(answerViews[1]);
        optionsRadio3.setText(answerViews[2]);
        optionsRadio4.setText(answerViews[3]);
    }

    @Override
    public void setOptionsContent(JSONArray answers) {
        optionsRadio1.setText(TypeUtils.getJsonString(answers,0));
        optionsRadio2.setText(TypeUtils.getJsonString(answers,1));
        optionsRadio3.setText(TypeUtils.getJsonString(answers,2));
        optionsRadio4.setText(TypeUtils.getJsonString(answers,3));
    }

    /**
     * Checks the buttons in order 1 to 4 and returns the first checked one. The handler normally
     * keeps only one checked, and null means none is.
     */
    @Override
    public String getAnswer() {
        if (optionsRadio1.isChecked())
            return "A";
        else if (optionsRadio2.isChecked())
            return "B";
        else if (optionsRadio3.isChecked())
            return "C";
        else if (optionsRadio4.isChecked())
            return "D";
        else
            return null;
    }

    /**
     * Only a button turning checked is handled. The setChecked(false) calls made here come back
     * through this handler with isChecked false, and those do nothing, so there is no recursion
     * loop. Example: checking button 2 while button 1 is checked unchecks 1, 3 and 4, then
     * notifies the listener once.
     */
    @CheckedChange({R.id.optionsRadio1, R.id.optionsRadio2, R.id.optionsRadio3, R.id.optionsRadio4})
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
        if (isChecked) {
            if (buttonView == optionsRadio1) {
                // A marked option cannot be chosen. It is unchecked again right away, and the
                // early return skips the listener, so the answer reported last stays in effect.
                if (optionsImage1.getVisibility() == View.VISIBLE) {//如果强制设置了这个选项
                    optionsRadio1.setChecked(false);//自己设置的取消
                    return;
                } else {//取消其他选项
                    optionsRadio2.setChecked(false);
                    optionsRadio3.setChecked(false);
                    optionsRadio4.setChecked(false);
                }
            } else if (buttonView == optionsRadio2) {
                if (optionsImage2.getVisibility() == View.VISIBLE) {
                    optionsRadio2.setChecked(false);
                    return;
                } else {
                    optionsRadio1.setChecked(false);
                    optionsRadio3.setChecked(false);
                    optionsRadio4.setChecked(false);
                }
            } else if (buttonView == optionsRadio3) {
                if (optionsImage3.getVisibility() == View.VISIBLE) {
                    optionsRadio3.setChecked(false);
                    return;
                } else {
                    optionsRadio1.setChecked(false);
                    optionsRadio2.setChecked(false);
                    optionsRadio4.setChecked(false);
                }
            } else if (buttonView == optionsRadio4) {
                if (optionsImage4.getVisibility() == View.VISIBLE) {
                    optionsRadio4.setChecked(false);
                    return;
                } else {
                    optionsRadio1.setChecked(false);
                    optionsRadio2.setChecked(false);
                    optionsRadio3.setChecked(false);
                }
            }
            // Reached only when an unmarked button has been checked and the other three have been
            // cleared.
            if (onAnswerChange != null)//调用选择改变时的回调函数
                onAnswerChange.answerChange(this);
        }
    }

    /**
     * Needs an exact single letter, so "A,C" or a lower-case "a" leave the selection unchanged.
     * Checking a button runs the handler, which clears the other buttons and notifies the
     * listener. If the letter is marked, the button is unchecked again instead.
     */
    @Override
    public void setAnswer(String answer) {
        if (answer != null) {
            if ("A".equals(answer))
                optionsRadio1.setChecked(true);
            else if ("B".equals(answer))
                optionsRadio2.setChecked(true);
            else if ("C".equals(answer))
                optionsRadio3.setChecked(true);
            else if ("D".equals(answer))
                optionsRadio4.setChecked(true);
        }
    }

    /**
     * Hides every image first, so each call replaces the earlier marking. Each listed letter is
     * shown and unchecked. The unchecks enter the handler with isChecked false and do not notify
     * the listener, so a selection removed this way is not reported.
     */
    @Override
    public void optionsCard(JSONArray optionsCard) {
        optionsImage1.setVisibility(View.GONE);
        optionsImage2.setVisibility(View.GONE);
        optionsImage3.setVisibility(View.GONE);
        optionsImage4.setVisibility(View.GONE);
        if (optionsCard != null) {
            for (int i = 0; i < TypeUtils.getJsonArraySize(optionsCard); i++) {
                String card = TypeUtils.getJsonString(optionsCard,i);
                if ("A".equals(card)) {
                    optionsImage1.setVisibility(View.VISIBLE);
                    optionsRadio1.setChecked(false);
                } else if ("B".equals(card)) {
                    optionsImage2.setVisibility(View.VISIBLE);
                    optionsRadio2.setChecked(false);
                }else if ("C".equals(card)) {
                    optionsImage3.setVisibility(View.VISIBLE);
                    optionsRadio3.setChecked(false);
                }else if ("D".equals(card)) {
                    optionsImage4.setVisibility(View.VISIBLE);
                    optionsRadio4.setChecked(false);
                }
            }
        }
    }
}
