/*
 * Presents a centered yes/no question and maps each answer to a no-argument method run by
 * reflection on the owner. setContentView builds a confirm-cancel view, sets its two button labels
 * and registers this dialog, so the view can call determine or baseCancel. Both paths close the
 * dialog first. They then call the fragment if one was given, else the activity when it is
 * non-null; with neither, nothing runs.
 */
package com.melreren.vocationaltraining.dialog.userinfo;

import android.content.Context;
import android.view.Gravity;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.dialog.BaseDialog;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.view.dialog.ConfirmCancelAskDialogView;
import com.melreren.vocationaltraining.view.dialog.ConfirmCancelAskDialogView_;

/**
 * 是	|	否
 */
public class WhetherDialog extends BaseDialog {
    ConfirmCancelAskDialogView confirmCancelAskDialogView;
    String runMethod;
    String noClickRunMethod;
    BaseFragment baseFragment;

    public WhetherDialog(Context context){
        this(context, R.style.baseDialogStyleTheme, true, Gravity.CENTER);
    }

    public WhetherDialog(BaseFragment baseFragment){
        this(baseFragment.getContext());
        this.baseFragment = baseFragment;
    }

    public WhetherDialog(Context context, int theme, boolean isClick, int gravity) {
        super(context, theme, isClick, gravity);
    }

    public void setRunMethod(String runMethod) {
        this.runMethod = runMethod;
    }

    public String getNoClickRunMethod() {
        return noClickRunMethod;
    }

    public void setNoClickRunMethod(String noClickRunMethod) {
        this.noClickRunMethod = noClickRunMethod;
    }

    @Override
    public void setContentView() {
        confirmCancelAskDialogView = ConfirmCancelAskDialogView_.build(getContext());
        confirmCancelAskDialogView.setBaseDialogEventProcess(this);
        confirmCancelAskDialogView.setButtonValue("否", "是");
        setContentView(confirmCancelAskDialogView);
    }

    /**
     * Depends on confirmCancelAskDialogView, which exists only after setContentView has run;
     * before that, these setters throw a NullPointerException.
     */
    public void setTitleAndContent(String title, String content) {
        confirmCancelAskDialogView.setTitleAndContent(title, content);
    }

    public void setContent(String content){
        setContent(content, "请选择");
    }

    /**
     * Content comes first and title second here, the reverse of setTitleAndContent(title,
     * content).
     */
    public void setContent(String content, String title){
        confirmCancelAskDialogView.setTitleAndContent(title, content);
    }

    public void determine() {
        if(runMethod == null){
            runMethod = "whetherDialogYesClick";
        }
        cancel();
        if(baseFragment != null){
            baseFragment.runMethod(runMethod);
        }else if(baseActivity != null){
            baseActivity.runMethod(runMethod);
        }
    }

    /**
     * Overrides the base cancel handling so that a cancel also reports back through
     * noClickRunMethod; as in determine, a missing name is replaced by a default that then stays
     * in the field.
     */
    @Override
    public void baseCancel() {
        if(noClickRunMethod == null){
            noClickRunMethod = "whetherDialogNoClick";
        }
        cancel();
        if(baseFragment != null){
            baseFragment.runMethod(noClickRunMethod);
        }else if(baseActivity != null){
            baseActivity.runMethod(noClickRunMethod);
        }
    }
}
