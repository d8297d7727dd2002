/*
 * Single-method callback; implementers decide how to deselect the ItemBaseQuestionView they are
 * handed.
 */
package com.melreren.vocationaltraining.adapter.paper;

import com.melreren.vocationaltraining.view.question.item.ItemBaseQuestionView;

/**
 * Receives an item view; ItemQuestionListAdapter uses it to cancel the previously received view.
 */
public interface OnCancelSelect {

    void cancelSelect(ItemBaseQuestionView itemBaseQuestionView);

}
