/*
 * A prompt dialog body with a title, a message and a single determine button. The title and
 * content setters write plain text into the bound views, and a click on the button sends the fixed
 * key "determine" to the registered event process.
 */
package com.melreren.vocationaltraining.view.paper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.dialog.interfaces.BaseDialogEventProcess;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 询问提示窗口，带标题、内容和确定按钮
 *
 */
@EViewGroup(R.layout.view_dialog_carry_out_an_assignment_ask)
public class CarryOutAnAssignmentAskView extends LinearLayout{

    @ViewById
    TextView baseDialogContentTextView;
    @ViewById
    TextView baseDialogOperateExplanationId;

    BaseDialogEventProcess baseDialogEventProcess;
    public CarryOutAnAssignmentAskView(Context context) {
        super(context);
    }

    public CarryOutAnAssignmentAskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseDialogEventProcess(BaseDialogEventProcess baseDialogEventProcess){
        this.baseDialogEventProcess = baseDialogEventProcess;
    }



    public void setContentValue(String contentValue){
        baseDialogContentTextView.setText(contentValue);
    }

    public void setTitleValue(String valueStr){
        baseDialogOperateExplanationId.setText(valueStr);
    }

    /**
     * Unlike the two-button dialog, the key is hard-coded rather than read from a tag, so the
     * layout's button needs no tag. With no process set, the click is ignored.
     */
    @Click({R.id.baseDialogDetermineView})
    public void determineClick() {
        if (baseDialogEventProcess!=null){
            baseDialogEventProcess.runMethod("determine");
        }
    }
}
