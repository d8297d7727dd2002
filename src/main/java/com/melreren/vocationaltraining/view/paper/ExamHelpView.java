/*
 * A help panel with two tappable text entries whose clicks are forwarded to a registered event
 * process, keyed by each view's tag string. The caller can also set both entries to the same pixel
 * width.
 */
package com.melreren.vocationaltraining.view.paper;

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

@EViewGroup(R.layout.view_dialog_exam_help)
public class ExamHelpView extends LinearLayout{

    @ViewById
    TextView examOvertimeCardsTextView;
    @ViewById
    TextView examAlertTextView;
    BaseDialogEventProcess baseDialogEventProcess;

    public ExamHelpView(Context context) {
        super(context);
    }

    public ExamHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseDialogEventProcess(BaseDialogEventProcess baseDialogEventProcess) {
        this.baseDialogEventProcess = baseDialogEventProcess;
    }

    @Click({R.id.examOvertimeCardsTextView, R.id.examAlertTextView})
    public void clickTag(View view) {
        if (baseDialogEventProcess != null) {
            baseDialogEventProcess.runMethod(String.valueOf(view.getTag()));
        }
    }

    /**
     * Widths of 10 or less are ignored and the layout's own widths stay. For example, 300 gives
     * each entry LinearLayout params 300 pixels wide with wrap-content height. Each child gets its
     * own params object rather than sharing one.
     */
    public void setChildWidth(int width) {
        if (width>10){
            LayoutParams layoutParams = new LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            examOvertimeCardsTextView.setLayoutParams(layoutParams);
            layoutParams = new LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            examAlertTextView.setLayoutParams(layoutParams);
        }

    }
}
