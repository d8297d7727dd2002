/*
 * Displays one exam question from a JSON object and writes the user's answer back into that same
 * object. loadData picks a multiple-choice, true/false or single-choice options view. It fills in
 * the subject, option labels, any stored answer and "optionsCard" data, registers itself as the
 * answer listener and adds the options view to the frame. answerChange then updates "answer" and
 * "questionStatus" in itemData, so whoever holds the JSON sees the current answer state.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.paper.ItemQuestionTitleView;
import com.melreren.vocationaltraining.view.question.BaseQuestionView;
import com.melreren.vocationaltraining.view.question.MultipleChoiceQuestionView_;
import com.melreren.vocationaltraining.view.question.SingleChoiceQuestionView_;
import com.melreren.vocationaltraining.view.question.TrueOrFalseQuestionView_;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_fragment_question)
public class ItemQuestionView extends LinearLayout implements BaseQuestionView.OnAnswerChange {
	/**
	 * =======================组件定义=========================
	 */
	@ViewById
	ItemQuestionTitleView questionContentText;
	@ViewById
	FrameLayout questionContentOptionsFrame;
	/**
	 * =====================内部变量定义=========================
	 */
	JSONObject itemData;
	/**
	 * The options view created by the latest loadData call, chosen by question type.
	 */
	BaseQuestionView baseQuestionView;

	public ItemQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemQuestionView(Context context) {
		super(context);
	}

	public void loadData(int position, JSONObject itemData) {
		this.itemData = itemData;
		JSONArray options = TypeUtils.getJsonArray(itemData, "options");
		boolean multiple = TypeUtils.getJsonBoolean(itemData, "multiple");
		// "multiple" takes precedence; otherwise exactly two options means true/false, and any
		// other count means single choice. For example, four options with multiple false gives
		// single choice.
		if (multiple) {
			baseQuestionView = MultipleChoiceQuestionView_.build(getContext());
		} else if (TypeUtils.getJsonArraySize(options) == 2) {
			baseQuestionView = TrueOrFalseQuestionView_.build(getContext());
		} else {
			baseQuestionView = SingleChoiceQuestionView_.build(getContext());
		}
		// Restores an answer already stored in itemData, so a re-shown question keeps its
		// selection.
		baseQuestionView.setAnswer(TypeUtils.getJsonString(itemData, "answer"));
		questionContentText.setContentValue(TypeUtils.getJsonString(itemData, "subject"));
		// Registered so this view receives answerChange calls from the options view.
		baseQuestionView.setOnAnswerChange(this);
		// Only a two-option list gets two labels, including a multiple-choice question with two
		// options; any other count is labelled A to D from indexes 0 to 3.
		if (TypeUtils.getJsonArraySize(options) == 2) {
			baseQuestionView.setOptionsContent("A：" + TypeUtils.getJsonString(options, 0), "B：" + TypeUtils.getJsonString(options, 1));
		} else {
			baseQuestionView.setOptionsContent("A：" + TypeUtils.getJsonString(options, 0), "B：" + TypeUtils.getJsonString(options, 1), "C：" + TypeUtils.getJsonString(options, 2), "D："
					+ TypeUtils.getJsonString(options, 3));
		}
		JSONArray optionsCard = TypeUtils.getJsonArray(itemData, "optionsCard");
		baseQuestionView.optionsCard(optionsCard);
		questionContentOptionsFrame.addView(baseQuestionView);
	}

	@Override
	public void answerChange(BaseQuestionView baseQuestionView) {
		// A null answer means the selection was cleared: the key is removed and questionStatus
		// becomes 0. Any non-null answer is stored with questionStatus 1.
		String answer = baseQuestionView.getAnswer();
		if (answer == null) {
			itemData.remove("answer");
			itemData.put("questionStatus", 0);
		} else {
			itemData.put("answer", answer);
			itemData.put("questionStatus", 1);
		}
	}

}
