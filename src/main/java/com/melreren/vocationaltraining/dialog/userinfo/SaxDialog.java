/*
 * Shows a bottom-anchored dialog with a two-choice selection view and turns each choice into a
 * reflective call on the owner. The view gets this dialog as its event handler and calls manClick
 * or allClick. Each of these closes the dialog, resolves a method name (one set by the caller or a
 * fixed default) and runs it on the fragment if one was given, otherwise on the activity inherited
 * from BaseDialog.
 */
package com.melreren.vocationaltraining.dialog.userinfo;

import android.content.Context;
import android.view.Gravity;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.dialog.BaseDialog;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.view.userinfo.SelectSaxDialogView;
import com.melreren.vocationaltraining.view.userinfo.SelectSaxDialogView_;

/**
 * 性别
 */
public class SaxDialog extends BaseDialog {
    SelectSaxDialogView selectSaxView;
    /**
     * Null when the dialog is built from a plain Context; callbacks then go to baseActivity.
     */
    BaseFragment baseFragment;
    //默认执行的方法
    String manRunMethod, allRunMethod;


    public SaxDialog(Context context){
        this(context, R.style.baseDialogStyleTheme, true, Gravity.BOTTOM);
    }

    public SaxDialog(BaseFragment baseFragment){
        this(baseFragment.getContext());
        this.baseFragment = baseFragment;
    }

    public SaxDialog(Context context, int theme, boolean isClick, int gravity) {
        super(context, theme, isClick, gravity);
    }

    @Override
    public void setContentView() {
        selectSaxView = SelectSaxDialogView_.build(getContext());
        selectSaxView.setBaseDialogEventProcess(this);
        setContentView(selectSaxView);
    }

    public void setManRunMethod(String manRunMethod) {
        this.manRunMethod = manRunMethod;
    }

    public void setAllRunMethod(String allRunMethod) {
        this.allRunMethod = allRunMethod;
    }

    public void allClick(){
        // The dialog is cancelled before the callback, so the called method sees it already closed
        // and may reopen or replace it.
        cancel();
        if(allRunMethod == null){
            allRunMethod = "saxDialogAllClick";
        }
        if(baseFragment != null){
            baseFragment.runMethod(allRunMethod);
        }else {
            baseActivity.runMethod(allRunMethod);
        }
    }

    public void manClick(){
        cancel();
        if(manRunMethod == null){
            manRunMethod = "saxDialogManClick";
        }
        if(baseFragment != null){
            baseFragment.runMethod(manRunMethod);
        }else {
            baseActivity.runMethod(manRunMethod);
        }
    }
}
