/*
 * Defines the contract shared by the question widgets: a LinearLayout whose options take text,
 * whose selection is read and written as a letter string, whose options can be marked through an
 * options card, and which reports selection changes to a listener.
 */
package com.melreren.vocationaltraining.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import net.sf.json.JSONArray;

public abstract class BaseQuestionView extends LinearLayout {

    public BaseQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseQuestionView(Context context) {
        super(context);
    }

    /**
     * Holds at most one listener; each call to setOnAnswerChange replaces it, and passing null
     * stops the callbacks.
     */
    protected OnAnswerChange onAnswerChange;

    public void setOnAnswerChange(OnAnswerChange onAnswerChange) {
        this.onAnswerChange = onAnswerChange;
    }

    public interface OnAnswerChange {
        void answerChange(BaseQuestionView view);
    }

    /**
     * 设置题目的选项内容
     */
    public abstract void setOptionsContent(String... answerViews);
    public abstract void setOptionsContent(JSONArray answers);
    /**
     * 答案字符串返回咯
     */
    public abstract String getAnswer();

    public abstract void setAnswer(String answer);

    public abstract void optionsCard(JSONArray options);
}
