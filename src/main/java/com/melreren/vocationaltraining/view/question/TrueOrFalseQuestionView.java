/*
 * Shows a two-option right-or-wrong question on radio buttons that are kept mutually exclusive by
 * hand. Button 1 maps to letter A and button 2 to letter B, both when reading and when writing the
 * answer. optionsCard marks letters with an image and unchecks them. The check handler clears the
 * other button when one is checked, and it refuses a marked button without notifying the listener.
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

/**
 * 对错题
 */
@EViewGroup(R.layout.view_question_true_or_false)
public class TrueOrFalseQuestionView extends BaseQuestionView {

    @ViewById
    RadioButton optionsRadio1;//对
    @ViewById
    RadioButton optionsRadio2;//错

    @ViewById
    View optionsImage1;
    @ViewById
    View optionsImage2;

    public TrueOrFalseQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrueOrFalseQuestionView(Context context) {
        super(context);
    }

    /**
     * Only a button turning checked is handled. For example, checking button 2 while button 1 is
     * checked unchecks button 1 and notifies the listener once. The nested uncheck re-enters this
     * handler with isChecked false and does nothing.
     */
    @CheckedChange({R.id.optionsRadio1, R.id.optionsRadio2})
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
        if (isChecked) {
            if (buttonView == optionsRadio1) {
                if (optionsImage1.getVisibility() == View.VISIBLE) {//如果强制设置了这个选项
                    optionsRadio1.setChecked(false);//自己设置的取消
                    return;
                } else {//取消其他选项
                    optionsRadio2.setChecked(false);
                }
            } else if (buttonView == optionsRadio2) {
                if (optionsImage2.getVisibility() == View.VISIBLE) {
                    optionsRadio2.setChecked(false);
                    return;
                } else {
                    optionsRadio1.setChecked(false);
                }
            }
            if (onAnswerChange != null)//调用选择改变时的回调函数
                onAnswerChange.answerChange(this);
        }
    }

    /**
     * Needs at least two values; any values past the second are ignored.
     */
    @Override
    public void setOptionsContent(String... answerViews) {
        optionsRadio1.setText(answerViews[0]);
        optionsRadio2.setText(answerViews[1]);
    }

    @Override
    public void setOptionsContent(JSONArray answers) {
        optionsRadio1.setText(TypeUtils.getJsonString(answers,0));
        optionsRadio2.setText(TypeUtils.getJsonString(answers,1));
    }

    /**
     * Button 1 is checked first, so if both were somehow checked the result would be "A". Null
     * means no choice.
     */
    @Override
    public String getAnswer() {
        if (optionsRadio1.isChecked())//对
            return "A";
        else if (optionsRadio2.isChecked())//错
            return "B";
        else
            return null;
    }

    /**
     * Only an exact "A" or "B" has any effect. Checking goes through the handler, which clears the
     * other button and notifies the listener, unless the chosen letter is marked.
     */
    @Override
    public void setAnswer(String answer) {
        if (answer != null) {
            if ("A".equals(answer))//对
                optionsRadio1.setChecked(true);
            else if ("B".equals(answer))//错
                optionsRadio2.setChecked(true);
        }
    }

    /**
     * Each call hides both images first and then marks the listed letters. A marked button is also
     * unchecked, and the handler ignores unchecks, so this change is not reported to the listener.
     * Letters other than A or B are skipped.
     */
    @Override
    public void optionsCard(JSONArray optionsCard) {
        optionsImage1.setVisibility(View.GONE);
        optionsImage2.setVisibility(View.GONE);
        if (optionsCard != null) {
            for (int i = 0; i < TypeUtils.getJsonArraySize(optionsCard); i++) {
                String card = TypeUtils.getJsonString(optionsCard,i);//各种强制设置
                if ("A".equals(card)) {
                    optionsImage1.setVisibility(View.VISIBLE);
                    optionsRadio1.setChecked(false);
                } else if ("B".equals(card)) {
                    optionsImage2.setVisibility(View.VISIBLE);
                    optionsRadio2.setChecked(false);
                }
            }
        }
    }
}
