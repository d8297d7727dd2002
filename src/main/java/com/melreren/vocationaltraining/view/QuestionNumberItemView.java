/*
 * Draws one numbered cell in a question picker. loadData shows the position plus one and sets the
 * selected and enabled state from whether this is the current question and from its
 * questionStatus. getPosition returns the stored index to callers.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_question_number)
public class QuestionNumberItemView extends LinearLayout{
	@ViewById
	TextView itemQuestionNemberText;
	int position;

	public QuestionNumberItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuestionNumberItemView(Context context) {
		super(context);
	}

	public int getPosition() {
		return position;
	}

	public void loadData(int position, JSONObject questionObject, boolean isSelectCurr){
		this.position = position;
		// Zero-based position shown one-based, so 0 displays as "1".
		itemQuestionNemberText.setText(String.valueOf(position + 1));

		// A missing questionStatus counts as 0.
		int questionStatus = TypeUtils.getJsonInteger(questionObject, "questionStatus", 0);
		// The current question is selected and disabled whatever its status.
		if (isSelectCurr){ //已选
			itemQuestionNemberText.setSelected(true);
			itemQuestionNemberText.setEnabled(false);
		}else{
			// Status 1 shows as unselected; any other value, including the default 0, shows as
			// selected but still enabled.
			if (questionStatus == 1){
				itemQuestionNemberText.setSelected(false);
				itemQuestionNemberText.setEnabled(true);
			}else{
				itemQuestionNemberText.setSelected(true);
				itemQuestionNemberText.setEnabled(true);
			}
		}

	}
}
