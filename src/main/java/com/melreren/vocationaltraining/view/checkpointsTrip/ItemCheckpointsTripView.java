/*
 * One node on the checkpoint route: a text view whose label comes from setTextValue and whose top
 * icon shows the node's state. The label and the status code are each kept in a field, so the
 * getters return what was last set rather than reading the view.
 */
package com.melreren.vocationaltraining.view.checkpointsTrip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 闯关路线中的单个节点
 */
@EViewGroup(R.layout.item_checkpoints_trip)
public class ItemCheckpointsTripView extends LinearLayout{

    /**
     * Filled in by view binding after inflation, so setTextValue and setStatus work only once the
     * layout has been inflated.
     */
    @ViewById
    TextView itemCheckpointsTripTextView;
    String valueStr;
    int status;
    public ItemCheckpointsTripView(Context context) {
        super(context);
    }

    public ItemCheckpointsTripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextValue(String valueStr) {
        this.valueStr = valueStr;
        itemCheckpointsTripTextView.setText(valueStr);
    }

    public String getTextValue(){
        return valueStr;
    }

    /**
     * 设置单个节点状态
     * @param status 0 当前关，1 或 4 未通过，2 已完成
     */
    public void setStatus(int status) {
        System.out.println(status);
        if (status==0){//当前关
            itemCheckpointsTripTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_exam_pass_now), null, null);
        }else if (status==1 || status==4){//未通过状态的图标
            itemCheckpointsTripTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_exam_pass_no), null, null);
        }else if (status==2){//已完成状态的图标
            itemCheckpointsTripTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_exam_pass_done), null, null);
        }
        // A status other than 0, 1, 2 or 4 leaves the previous icon in place but is still stored,
        // so getStatus can report a code that no icon matches.
        this.status = status;
    }


    public int getStatus() {
        return status;
    }

}
