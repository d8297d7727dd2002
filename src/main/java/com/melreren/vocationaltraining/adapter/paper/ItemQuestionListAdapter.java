/*
 * Lists the answer options of one question JSON object, taken from its "options" array and
 * labelled A to Z by position. The question's "multiple" flag picks a multiple- or single-choice
 * row view and sets the row's view type. Each bind passes the row its label, text, the question's
 * "answer" and its "optionsCard". The adapter is each row's OnCancelSelect. It remembers the last
 * row that reported through cancelSelect and cancels it when another row reports.
 */
package com.melreren.vocationaltraining.adapter.paper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.question.item.ItemBaseQuestionView;
import com.melreren.vocationaltraining.view.question.item.ItemMultipleChoiceQuestionView_;
import com.melreren.vocationaltraining.view.question.item.ItemSingleChoiceQuestionView_;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ItemQuestionListAdapter extends BaseAdapter implements OnCancelSelect {

    Context context;

    JSONObject itemData;
    JSONArray options;

    String[] answerCodes;


    ItemBaseQuestionView lastItemBaseQuestionView;

    public ItemQuestionListAdapter(JSONObject itemData, Context context) {
        this.context = context;
        // One label per letter, indexed by row position, so row 0 is "A" and row 25 is "Z".
        answerCodes = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
                "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        setItemData(itemData);
    }

    @Override
    public int getCount() {
        // Capped at 26 so answerCodes[position] stays in range; a question with 30 options shows
        // only the first 26 rows.
        int size = TypeUtils.getJsonArraySize(options);
        if (size > answerCodes.length) {
            size = answerCodes.length;
        }
        return size;
    }

    /**
     * Replaces the question and re-reads its options array; getCount and getView use the new
     * values on their next call.
     */
    public void setItemData(JSONObject itemData) {
        this.itemData = itemData;
        options = TypeUtils.getJsonArray(itemData, "options");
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
    public int getViewTypeCount() {
        // Type 0, BaseAdapter's default, is single choice and type 1 is multiple choice. The list
        // recycles views per type, so the cast further down gets a view of the matching kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The flag is read from the question, not the row, so all rows of one question share a
        // type.
        boolean multiple = TypeUtils.getJsonBoolean(itemData, "multiple");
        return multiple ? 1 : super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean multiple = TypeUtils.getJsonBoolean(itemData, "multiple");
        ItemBaseQuestionView itemBaseQuestionView;
        if (convertView == null) {
            if (multiple) {
                itemBaseQuestionView = ItemMultipleChoiceQuestionView_.build(context);
            } else {
                itemBaseQuestionView = ItemSingleChoiceQuestionView_.build(context);
            }
            // The question object and the cancel callback are handed over only when the row view
            // is first built.
            itemBaseQuestionView.setItemData(itemData);
            itemBaseQuestionView.setOnCancelSelect(this);
        } else {
            itemBaseQuestionView = (ItemBaseQuestionView) convertView;
        }
        String itemOption = TypeUtils.getJsonString(options, position);
        String answerCode = answerCodes[position];
        itemBaseQuestionView.setPosition(position);
        itemBaseQuestionView.setAnswerCode(answerCode);
        // For example, position 2 with option text "Paris" gets code "C" and content "C：Paris",
        // joined by a full-width colon.
        itemBaseQuestionView.setOptionsContent(answerCode + "：" + itemOption);
        itemBaseQuestionView.setAnswer(TypeUtils.getJsonString(itemData, "answer"));
        JSONArray optionsCard = TypeUtils.getJsonArray(itemData, "optionsCard");
        itemBaseQuestionView.optionsCard(optionsCard);
        return itemBaseQuestionView;
    }

    @Override
    public void cancelSelect(ItemBaseQuestionView itemBaseQuestionView) {
        if (lastItemBaseQuestionView != null) {
            lastItemBaseQuestionView.cancelSelect();
        }
        lastItemBaseQuestionView = itemBaseQuestionView;
    }
}
