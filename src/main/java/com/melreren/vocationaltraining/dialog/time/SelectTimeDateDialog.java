/*
 * Shows a centered dialog holding a time-date picker view and, when its confirm action fires,
 * calls a named no-argument method by reflection on the owning fragment or, failing that, on the
 * activity. setContentView builds the picker and registers this dialog as its event handler, which
 * is how the view reaches determine(). The method name can be set beforehand; otherwise a fixed
 * default is used.
 */
package com.melreren.vocationaltraining.dialog.time;

import android.content.Context;
import android.view.Gravity;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.dialog.BaseDialog;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.view.time.SelectTimeDatePickerDialogView;
import com.melreren.vocationaltraining.view.time.SelectTimeDatePickerDialogView_;

/**
 * 时间段对话框
 */
public class SelectTimeDateDialog extends BaseDialog {
    SelectTimeDatePickerDialogView selectTimeDatePickerDialogView;
    private String determineRunMethod;          //确定执行

    /**
     * Set only by the fragment constructor; when non-null it receives the callback instead of the
     * activity.
     */
    private BaseFragment baseFragment;

    public SelectTimeDateDialog(BaseFragment baseFragment){
        this(baseFragment.getBaseActivity());
        this.baseFragment = baseFragment;
    }

    public SelectTimeDateDialog(Context context) {
        this(context, R.style.baseDialogStyleTheme, true, Gravity.CENTER);
    }

    public SelectTimeDateDialog(Context context, int theme, boolean cancelAble, int position) {
        super(context, theme, cancelAble, position);
    }

    public SelectTimeDatePickerDialogView getSelectTimeDatePickerDialogView() {
        return selectTimeDatePickerDialogView;
    }

    public String getDetermineRunMethod() {
        return determineRunMethod;
    }

    public void setDetermineRunMethod(String determineRunMethod) {
        this.determineRunMethod = determineRunMethod;
    }

    @Override
    public void setContentView(){
        selectTimeDatePickerDialogView = SelectTimeDatePickerDialogView_.build(getContext());
        selectTimeDatePickerDialogView.setBaseDialogEventProcess(this);
        setContentView(selectTimeDatePickerDialogView);
    }

    public void determine(){
        // The default is written into the field, so it stays in place for later calls too.
        if(determineRunMethod == null){
            determineRunMethod = "selectTimeDateDialogDetermine";
        }
        if(baseFragment != null){
            baseFragment.runMethod(determineRunMethod);
        }else {
            baseActivity.runMethod(determineRunMethod);
        }
    }
}
