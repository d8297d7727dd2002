/*
 * Abstract row view for one answer option. Its owner supplies the option text, the option's answer
 * code, the question's JSON object and a cancel callback. Subclasses write the user's choice into
 * that JSON object. setPosition and cancelSelect do nothing here, so subclasses override only what
 * they use.
 */
package com.melreren.vocationaltraining.view.question.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melreren.vocationaltraining.adapter.paper.OnCancelSelect;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public abstract class ItemBaseQuestionView extends LinearLayout {
    /**
     * Callback a row uses to notify its owner; the single-choice row calls it before it records
     * its own code.
     */
    protected OnCancelSelect onCancelSelect;
    protected String answerCode;
    /**
     * Question JSON that subclasses write "answer" and "questionStatus" into. It must be set
     * before the user changes a choice, or the put calls fail.
     */
    protected JSONObject itemData;

    public ItemBaseQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemBaseQuestionView(Context context) {
        super(context);
    }

    public void setPosition(int position) {
    }

    public abstract void setOptionsContent(String optionsContent);

    public abstract void optionsCard(JSONArray optionsCard);

    public abstract void setAnswer(String answer);

    public void setOnCancelSelect(OnCancelSelect onCancelSelect) {
        this.onCancelSelect = onCancelSelect;
    }

    public void setAnswerCode(String answerCode) {
        this.answerCode = answerCode;
    }

    public void cancelSelect() {

    }

    public void setItemData(JSONObject itemData) {
        this.itemData = itemData;
    }

    /**
     * Listener contract that receives the row whose answer changed.
     */
    public interface OnAnswerChange {
        void answerChange(ItemBaseQuestionView itemBaseQuestionView);
    }

}
