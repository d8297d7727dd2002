/*
 * Dialog factory; the returned dialog is configured but not shown, so the caller must call show()
 * and later dismiss it.
 */
package com.melreren.vocationaltraining.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class JudgeUtils {

    /**
     * 可取消的圆形进度对话框，只创建不显示
     */
    public static ProgressDialog getRoundProgressDialog(String message, Context context, DialogInterface.OnCancelListener onCancelListener) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        // The back key cancels the dialog and calls the listener; taps outside it do nothing.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(onCancelListener);
        return progressDialog;
    }
}
