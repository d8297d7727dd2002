/*
 * Shows a four-option question whose options sit on check boxes, so any number can be selected at
 * once. setOptionsContent fills in the option text, getAnswer reads the selection as
 * comma-separated letters, and setAnswer restores a selection from such a string. optionsCard
 * marks the given letters with an image and checks their boxes. The check handler links these: a
 * newly checked box notifies the listener, and a marked box that is unchecked is checked again so
 * it stays selected. The box and image fields are null until the layout is bound, so every method
 * here needs an inflated view.
 */
package com.melreren.vocationaltraining.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;

import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_question_multiple_choice)
public class MultipleChoiceQuestionView extends BaseQuestionView {

    @ViewById
    CheckBox optionsCheck1;
    @ViewById
    CheckBox optionsCheck2;
    @ViewById
    CheckBox optionsCheck3;
    @ViewById
    CheckBox optionsCheck4;

    @ViewById
    View optionsImage1;
    @ViewById
    View optionsImage2;
    @ViewById
    View optionsImage3;
    @ViewById
    View optionsImage4;

    public MultipleChoiceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleChoiceQuestionView(Context context) {
        super(context);
    }

    /**
     * Needs at least four values; a shorter array throws ArrayIndexOutOfBoundsException on the
     * first missing index, after the earlier boxes have already been set.
     */
    @Override
    public void setOptionsContent(String... answerViews) {
        optionsCheck1.setText(answerViews[0]);
        optionsCheck2.setText(answerViews[1]);
        optionsCheck3.setText(answerViews[2]);
        optionsCheck4.setText(answerViews[3]);
    }

    @Override
    public void setOptionsContent(JSONArray answers) {
        optionsCheck1.setText(TypeUtils.getJsonString(answers,0));
        optionsCheck2.setText(TypeUtils.getJsonString(answers,1));
        optionsCheck3.setText(TypeUtils.getJsonString(answers,2));
        optionsCheck4.setText(TypeUtils.getJsonString(answers,3));
    }

    /**
     * Unchecking does not notify the listener. If the box's image is visible, the box is checked
     * again at once. That nested setChecked(true) comes back through this handler with isChecked
     * true, so the listener is then called for the marked box.
     */
    @CheckedChange({R.id.optionsCheck1, R.id.optionsCheck2, R.id.optionsCheck3, R.id.optionsCheck4})
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
        if (isChecked) {
            if (onAnswerChange != null)//调用选择改变时的回调函数
                onAnswerChange.answerChange(this);
        } else {
            //如果取消选择后，出现选项标记，就强制让选项选择
            if (buttonView == optionsCheck1) {
                if (optionsImage1.getVisibility() == View.VISIBLE)
                    optionsCheck1.setChecked(true);
            } else if (buttonView == optionsCheck2) {
                if (optionsImage2.getVisibility() == View.VISIBLE)
                    optionsCheck2.setChecked(true);
            } else if (buttonView == optionsCheck3) {
                if (optionsImage3.getVisibility() == View.VISIBLE)
                    optionsCheck3.setChecked(true);
            } else if (buttonView == optionsCheck4) {
                if (optionsImage4.getVisibility() == View.VISIBLE)
                    optionsCheck4.setChecked(true);
            }
        }
    }

    /**
     * Letters always come out in A to D order, whatever order the boxes were checked in. For
     * example, boxes 1 and 3 checked gives "A,C", and no box checked gives null rather than an
     * empty string.
     */
    @Override
    public String getAnswer() {
        StringBuffer result = null;
        if (optionsCheck1.isChecked()) {
            if (result == null)
                result = new StringBuffer();
            else
                result.append(",");
            result.append("A");
        }
        if (optionsCheck2.isChecked()) {
            if (result == null)
                result = new StringBuffer();
            else
                result.append(",");
            result.append("B");
        }
        if (optionsCheck3.isChecked()) {
            if (result == null)
                result = new StringBuffer();
            else
                result.append(",");
            result.append("C");
        }
        if (optionsCheck4.isChecked()) {
            if (result == null)
                result = new StringBuffer();
            else
                result.append(",");
            result.append("D");
        }
        return result == null ? null : result.toString();
    }

    /**
     * Matches each letter by substring, so "A,C" and "CA" both check boxes 1 and 3. Boxes already
     * checked are never cleared, and each newly checked box fires the listener once.
     */
    @Override
    public void setAnswer(String answer) {
        if (answer != null) {
            if (answer.indexOf("A") != -1)
                optionsCheck1.setChecked(true);
            if (answer.indexOf("B") != -1)
                optionsCheck2.setChecked(true);
            if (answer.indexOf("C") != -1)
                optionsCheck3.setChecked(true);
            if (answer.indexOf("D") != -1)
                optionsCheck4.setChecked(true);
        }
    }

    /**
     * Every image is hidden first, so each call replaces the previous marking. A null card
     * therefore only clears the marks and leaves the checked boxes as they are. Checking a marked
     * box goes through the check handler, so the listener may be called once per newly checked
     * letter.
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
                    optionsCheck1.setChecked(true);
                } else if ("B".equals(card)) {
                    optionsImage2.setVisibility(View.VISIBLE);
                    optionsCheck2.setChecked(true);
                } else if ("C".equals(card)) {
                    optionsImage3.setVisibility(View.VISIBLE);
                    optionsCheck3.setChecked(true);
                } else if ("D".equals(card)) {
                    optionsImage4.setVisibility(View.VISIBLE);
                    optionsCheck4.setChecked(true);
                }
            }
        }
    }
}
