/*
 * Shows a dialog panel with answered and unanswered counts above a grid of question numbers, and
 * closes the dialog from its two buttons. A caller hands in the dialog through setBaseDialog and
 * then calls refreshData. refreshData fills the labels, binds the grid adapter on first use and
 * only asks it to redraw afterwards. The view fields are bound by the annotation-driven subclass,
 * so refreshData must run after inflation.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.QuestionNumberListAdapter;
import com.melreren.vocationaltraining.dialog.interfaces.BaseDialogEventProcess;
import com.melreren.vocationaltraining.iview.IQuestionNumberView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_dialog_question_number_list)
public class QuestionNumberListView extends LinearLayout {
    @ViewById
    TextView questionAnsweredText, questionNoAnswerText;

    @ViewById
    GridView questionNumberList;

    /**
     * Receiver for the close request; while it is null, button clicks do nothing.
     */
    BaseDialogEventProcess baseDialog;

    public BaseDialogEventProcess getBaseDialog() {
        return baseDialog;
    }

    public void setBaseDialog(BaseDialogEventProcess baseDialog) {
        this.baseDialog = baseDialog;
    }

    public QuestionNumberListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionNumberListView(Context context) {
        super(context);
    }

    /**
     * Created by the first refreshData call that gets a non-null source, and reused after that.
     */
    QuestionNumberListAdapter questionNumberListAdapter;

    @AfterViews
    public void initView() {

    }

    /**
     * Cancel and confirm share this handler, so both send the same "cancel" request to the dialog.
     */
    @Click({R.id.questionNumberCancel, R.id.questionNumberConfirm})
    public void questionListMenuClick() {
        if (baseDialog != null) {
            baseDialog.runMethod("cancel");
        }
    }

    /**
     * A null source leaves both labels and the grid untouched.
     */
    public void refreshData(IQuestionNumberView iQuestionNumberView, int answerCount) {
        if (iQuestionNumberView != null) {
            int count = iQuestionNumberView.getCount();

            questionAnsweredText.setText("已答" + answerCount);
            // Unanswered is the total minus answerCount: getCount 10 and answerCount 3 shows 7
            // after the label.
            questionNoAnswerText.setText("未答" + (count - answerCount));

            // The adapter keeps the source passed on this first call; later calls only redraw it,
            // so a different source object passed later does not reach the adapter.
            if (questionNumberListAdapter == null) {
                questionNumberListAdapter = new QuestionNumberListAdapter(getContext(), iQuestionNumberView);
                questionNumberList.setAdapter(questionNumberListAdapter);
            } else
                questionNumberListAdapter.notifyDataSetChanged();
        }
    }
}
