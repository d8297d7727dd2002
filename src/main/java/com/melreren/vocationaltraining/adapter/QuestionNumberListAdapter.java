/*
 * Drives a list of question-number cells whose count and contents come entirely from an
 * IQuestionNumberView. getView builds or recycles a cell and asks that callback to fill it. Taps
 * go back to the callback as the cell's position. With a null callback the list shows no rows and
 * taps do nothing.
 */
package com.melreren.vocationaltraining.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreren.vocationaltraining.iview.IQuestionNumberView;
import com.melreren.vocationaltraining.view.QuestionNumberItemView;
import com.melreren.vocationaltraining.view.QuestionNumberItemView_;

public class QuestionNumberListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    IQuestionNumberView iQuestionNumberView;

    public QuestionNumberListAdapter(Context context, IQuestionNumberView iQuestionNumberView) {
        this.context = context;
        this.iQuestionNumberView = iQuestionNumberView;
    }

    @Override
    public int getCount() {
        return iQuestionNumberView != null ? iQuestionNumberView.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionNumberItemView questionNumberItemView;
        if (convertView == null) {
            questionNumberItemView = QuestionNumberItemView_.build(context);
            // The listener is attached only when a cell is created; recycled cells keep it, so
            // every cell this adapter built reports its taps here.
            questionNumberItemView.setOnClickListener(this);
        } else {
            questionNumberItemView = (QuestionNumberItemView) convertView;
        }
        if (iQuestionNumberView != null) {
            iQuestionNumberView.loadItemData(position, questionNumberItemView);
        }
        return questionNumberItemView;
    }

    @Override
    public void onClick(View v) {
        // The cast holds because this adapter is only set as listener on QuestionNumberItemView
        // cells. The position is read from the tapped cell because one cell is reused across rows.
        QuestionNumberItemView questionNumberItemView = (QuestionNumberItemView) v;
        if (iQuestionNumberView != null) {
            iQuestionNumberView.itemClick(questionNumberItemView.getPosition());
        }

    }
}
