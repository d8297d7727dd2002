/*
 * One option row of a single-choice question, shown as a radio button. Only one row stays selected
 * because of onCancelSelect: selecting this row calls that callback before writing its own code as
 * the whole "answer" and setting "questionStatus" to 1. Rows whose code appears on the card show
 * an image and cannot be selected. Unchecking writes nothing to itemData.
 */
package com.melreren.vocationaltraining.view.question.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.LogUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;

import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_single_choice_question)
public class ItemSingleChoiceQuestionView extends ItemBaseQuestionView {

    @ViewById
    RadioButton optionsRadio1;
    @ViewById
    View optionsImage1, itemQuestionBorderView;

    public ItemSingleChoiceQuestionView(Context context) {
        super(context);
    }

    @Override
    public void setOptionsContent(String optionsContent) {
        optionsRadio1.setText(optionsContent);
    }

    public ItemSingleChoiceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setPosition(int position) {
        if (position == 0) {
            itemQuestionBorderView.setVisibility(INVISIBLE);
        } else {
            itemQuestionBorderView.setVisibility(VISIBLE);
        }
    }


    @Override
    public void optionsCard(JSONArray optionsCard) {
        // Hidden first, so only rows whose code is on the card are marked; a null card leaves this
        // row unmarked.
        optionsImage1.setVisibility(GONE);
        if (optionsCard != null) {
            for (int i = 0, len = TypeUtils.getJsonArraySize(optionsCard); i < len; i++) {
                String string = TypeUtils.getJsonString(optionsCard, i);
                if (answerCode.equals(string)) {
                    optionsImage1.setVisibility(VISIBLE);
                    // Unchecking runs the handler with isChecked false, which ignores it, so any
                    // stored answer remains in itemData.
                    optionsRadio1.setChecked(false);
                }
            }
        }
    }

    @Override
    public void setAnswer(String answer) {
        LogUtils.println("answer:" + answer + ";answerCode=" + answerCode);
        // Uses exact equality, unlike the multiple-choice row: answer "A" checks the row with code
        // "A" only, not one with "AB".
        if (answer == null || "".equals(answer) || !answer.equals(answerCode)) {
            optionsRadio1.setChecked(false);
        } else {
            optionsRadio1.setChecked(true);
        }
    }

    @CheckedChange(R.id.optionsRadio1)
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // options marked on the card cannot be selected
            if (optionsImage1.getVisibility() == VISIBLE) {
                optionsRadio1.setChecked(false);
            } else {
                // Lets the owner act on the other rows before this code is stored; a null callback
                // would throw here.
                onCancelSelect.cancelSelect(this);
                itemData.put("answer", answerCode);
                itemData.put("questionStatus", 1);
            }
        }
    }

    @Override
    public void cancelSelect() {
        // The resulting call with isChecked false leaves itemData alone, so clearing this row does
        // not erase the answer just stored by another row.
        optionsRadio1.setChecked(false);
        super.cancelSelect();
    }
}
