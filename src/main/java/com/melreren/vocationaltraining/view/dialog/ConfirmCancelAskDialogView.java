/*
 * A confirm/cancel dialog body with an optional title, a message and two buttons whose labels the
 * caller sets. Both buttons report clicks through one handler, which forwards each button's tag
 * string to the registered event process, so the tags in the layout decide what the receiver sees.
 */
package com.melreren.vocationaltraining.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.dialog.interfaces.BaseDialogEventProcess;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_dialog_confirm_cancel_ask)
public class ConfirmCancelAskDialogView extends LinearLayout{
    @ViewById
    TextView baseDialogContentTextView;

    @ViewById
    TextView baseDialogOperateExplanationId;

    @ViewById
    TextView baseDialogCancelView;
    @ViewById
    TextView baseDialogDetermineView;

    BaseDialogEventProcess baseDialogEventProcess;

    public ConfirmCancelAskDialogView(Context context) {
        super(context);
    }

    public ConfirmCancelAskDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The left text goes to the cancel button and the right text to the determine button.
     */
    public void setButtonValue(String leftValue,String rightValue){
        baseDialogCancelView.setText(leftValue);
        baseDialogDetermineView.setText(rightValue);
    }

    public void setBaseDialogEventProcess(BaseDialogEventProcess baseDialogEventProcess){
        this.baseDialogEventProcess = baseDialogEventProcess;
    }

    public void setTitleAndContent(String titleStr,String contentStr){

        // A null title hides the title row entirely (GONE takes no space). Any non-null title,
        // even an empty one, shows it.
        if (titleStr ==null){
            baseDialogOperateExplanationId.setVisibility(GONE);
        }else {
            baseDialogOperateExplanationId.setVisibility(VISIBLE);
            baseDialogOperateExplanationId.setText(titleStr);
        }
        baseDialogContentTextView.setText(contentStr);
    }
    @Click({R.id.baseDialogDetermineView, R.id.baseDialogCancelView})
    public void executeTagClick(View view) {
        // Clicks made before a process is set are dropped. A view with no tag yields the string
        // "null".
        if (baseDialogEventProcess!=null){
            baseDialogEventProcess.runMethod(String.valueOf(view.getTag()));
        }
    }
}
