/*
 * One option row of a multiple-choice question, shown as a check box. Checking adds this row's
 * answer code to the comma-separated "answer" string in itemData, and unchecking removes it.
 * "questionStatus" becomes 1 when the first code is added and 0 when the string ends up empty.
 * optionsCard marks rows whose code is on the card with an image and checks them, and the check
 * handler keeps marked rows from being unchecked. setAnswer only sets the box, but a change of
 * state runs the same handler.
 */
package com.melreren.vocationaltraining.view.question.item;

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

@EViewGroup(R.layout.item_multiple_choice_question)
public class ItemMultipleChoiceQuestionView extends ItemBaseQuestionView {
    @ViewById
    CheckBox optionsCheck1;
    @ViewById
    View optionsImage1, itemQuestionBorderView;

    public ItemMultipleChoiceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemMultipleChoiceQuestionView(Context context) {
        super(context);
    }

    @Override
    public void setPosition(int position) {
        // The first row hides its border view; INVISIBLE keeps the space the border takes.
        if (position == 0) {
            itemQuestionBorderView.setVisibility(INVISIBLE);
        } else {
            itemQuestionBorderView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setOptionsContent(String optionsContent) {
        optionsCheck1.setText(optionsContent);
    }

    @CheckedChange(R.id.optionsCheck1)
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Worked example: with answer "A", checking code "C" stores "A,C". A code already found in
        // the string leaves it unchanged, so a repeat check never adds it twice.
        if (isChecked) {
            String answer = TypeUtils.getJsonString(itemData, "answer");
            if (answer == null || "".equals(answer)) {
                itemData.put("answer", answerCode);
                itemData.put("questionStatus", 1);
            } else if (answer.indexOf(answerCode) == -1) {
                itemData.put("answer", answer + "," + answerCode);
            }

        } else if (compoundButton == optionsCheck1 && optionsImage1.getVisibility() == VISIBLE) {
            // options marked on the card cannot be unchecked
            optionsCheck1.setChecked(true);
        } else {
            String answer = TypeUtils.getJsonString(itemData, "answer");
            if (answer != null && !"".equals(answer)) {
                // Drops this code with its trailing or leading comma, e.g. "A,C" minus "A" gives
                // "C", and minus "C" gives "A".
                answer = answer.replace(answerCode + ",", "").replace("," + answerCode, "").replace(answerCode, "");
                itemData.put("answer", answer);
            }
            // Removing the last code leaves an empty string, so the question goes back to status
            // 0.
            if (answer == null || "".equals(answer)) {
                itemData.put("questionStatus", 0);
            }
        }
    }


    @Override
    public void optionsCard(JSONArray optionsCard) {
        // Hidden first, so the mark shows only when answerCode appears in this card; a null card
        // leaves the row unmarked.
        optionsImage1.setVisibility(GONE);
        if (optionsCard != null) {
            for (int i = 0, len = TypeUtils.getJsonArraySize(optionsCard); i < len; i++) {
                String string = TypeUtils.getJsonString(optionsCard, i);
                // answerCode must be set before this runs, since a null code throws here. Checking
                // the box runs onCheckedChanged, which also adds the code to the stored answer.
                if (answerCode.equals(string)) {
                    optionsImage1.setVisibility(VISIBLE);
                    optionsCheck1.setChecked(true);
                }
            }
        }
    }

    @Override
    public void setAnswer(String answer) {
        // Uses a substring test: answer "A,C" checks the rows with code "A" and code "C", while a
        // null or empty answer unchecks the row.
        if (answer == null || "".equals(answer) || answer.indexOf(answerCode) == -1) {
            optionsCheck1.setChecked(false);
        } else {
            optionsCheck1.setChecked(true);
        }
    }
}
