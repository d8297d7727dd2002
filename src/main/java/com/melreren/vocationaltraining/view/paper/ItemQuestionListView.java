/*
 * Shows one question as a list: a header holding the question stem, with the adapter's rows below
 * it. The first loadData call builds the adapter and the header. Later calls reuse them and swap
 * in the new data.
 */
package com.melreren.vocationaltraining.view.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.paper.ItemQuestionListAdapter;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_question_list_view)
public class ItemQuestionListView extends LinearLayout{
    @ViewById
    ListView listView;

    ItemQuestionListAdapter itemQuestionListAdapter;

    ItemQuestionTitleView itemQuestionTitleView;

    public ItemQuestionListView(Context context) {
        super(context);
    }

    public ItemQuestionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadData(int itemPosition,JSONObject itemData){
        if (itemQuestionListAdapter ==null){
            itemQuestionListAdapter = new ItemQuestionListAdapter(itemData,getContext());

            itemQuestionTitleView = ItemQuestionTitleView_.build(getContext());
            // The header is added before setAdapter because older Android versions reject
            // addHeaderView once an adapter is set.
            listView.addHeaderView(itemQuestionTitleView);
            listView.setAdapter(itemQuestionListAdapter);
        }else {
            itemQuestionListAdapter.setItemData(itemData);
            itemQuestionListAdapter.notifyDataSetChanged();
        }
        // Runs on every call, so the stem text follows the subject field of the latest itemData.
        itemQuestionTitleView.setContentValue(TypeUtils.getJsonString(itemData,"subject"));
    }
}
