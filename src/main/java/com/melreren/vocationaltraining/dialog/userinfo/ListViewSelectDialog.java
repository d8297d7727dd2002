/*
 * Builds a centered, cancelable dialog whose content is a list-selection view, and exposes that
 * view so callers can fill and read it. Unlike the sibling dialogs, it registers no event handler
 * on the view and dispatches no callback itself.
 */
package com.melreren.vocationaltraining.dialog.userinfo;

import android.content.Context;
import android.view.Gravity;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.dialog.BaseDialog;
import com.melreren.vocationaltraining.view.userinfo.ListViewSelectDialogView;
import com.melreren.vocationaltraining.view.userinfo.ListViewSelectDialogView_;

/**
 * 列表选择框
 */
public class ListViewSelectDialog extends BaseDialog {
    ListViewSelectDialogView listViewSelectDialogView;

    public ListViewSelectDialog(Context context) {
        this(context, R.style.baseDialogStyleTheme, true, Gravity.CENTER);
    }

    public ListViewSelectDialog(Context context, int theme, boolean cancelAble, int position) {
        super(context, theme, cancelAble, position);
    }

    public ListViewSelectDialogView getListViewSelectDialogView() {
        return listViewSelectDialogView;
    }

    @Override
    public void setContentView() {
        // Built from baseActivity rather than getContext(); until this runs, the getter returns
        // null.
        listViewSelectDialogView = ListViewSelectDialogView_.build(baseActivity);
        setContentView(listViewSelectDialogView);
    }

}
