/*
 * Backs a list of QuestionNumberItemView items by supplying the count, filling each item by
 * position and handling clicks.
 */
package com.melreren.vocationaltraining.iview;

import com.melreren.vocationaltraining.view.QuestionNumberItemView;

public interface IQuestionNumberView {

    void itemClick(int position);

    int getCount();

    void loadItemData(int position, QuestionNumberItemView itemView);
}
