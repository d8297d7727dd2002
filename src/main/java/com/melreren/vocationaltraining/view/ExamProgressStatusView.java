/*
 * Shows a status either as a number with a caption inside a progress ring, or as a status image
 * over a full ring. setStatus is the single entry point. Non-negative values become text and ring
 * progress, while negative values pick one of three enabled/selected states of the image. initView
 * sets -1 once the child views are bound. Callers restyle the view through setTextColorWhite,
 * setPaperStatusTypeExplanationTextValue, disable and enable.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.widget.ExamProgressButtonStatusView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_exam_progress_status)
public class ExamProgressStatusView extends LinearLayout {
    public ExamProgressStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ExamProgressStatusView(Context context) {        super(context);    }

    @ViewById
    View paperStatusLayout;
    @ViewById
    ExamProgressButtonStatusView examProgressButtonStatusView;
    @ViewById
    TextView paperStatusBut;
    @ViewById
    TextView paperStatusTypeExplanationText;
    @ViewById
    ImageView paperStatusImage;

    /**
     * Last value passed to setStatus.
     */
    private int status;

    public ExamProgressButtonStatusView getExamProgressButtonStatusView() {
        return examProgressButtonStatusView;
    }

    @AfterViews
    public void initView(){
        setStatus(-1);
    }

    public void setStatus(int status) {
        this.status = status;
        // Example: setStatus(75) hides the image, shows the text "75" and sets the ring progress
        // to 75.
        if (status >= 0){
            paperStatusImage.setVisibility(GONE);
            paperStatusLayout.setVisibility(VISIBLE);
            paperStatusBut.setText(String.valueOf(status));
            examProgressButtonStatusView.setCurrProgress(status);
        }else{
            // negative values show the status image instead of a percentage
            paperStatusLayout.setVisibility(GONE);
            paperStatusImage.setVisibility(VISIBLE);
            // The ring is drawn full behind the image in every negative case.
            examProgressButtonStatusView.setCurrProgress(100);
            if (status==-1){
                paperStatusImage.setEnabled(true);
                paperStatusImage.setSelected(true);
            }else if (status==-2){
                paperStatusImage.setEnabled(true);
                paperStatusImage.setSelected(false);
            }else{
                paperStatusImage.setEnabled(false);
                paperStatusImage.setSelected(true);
            }
        }
    }

    public void setPaperStatusTypeExplanationTextValue(String paperStatusTypeExplanationStr){
        paperStatusTypeExplanationText.setText(paperStatusTypeExplanationStr);
    }
    public void setTextColorWhite(){
        paperStatusBut.setTextColor(Color.WHITE);
        paperStatusTypeExplanationText.setTextColor(Color.WHITE);
    }

    public void disable(){
        // disable and enable change only the image resource and ring colours, not the status
        // value, so they can be called before or after setStatus.
        paperStatusImage.setImageResource(R.drawable.icon_no_start_22);
        examProgressButtonStatusView.setAllPaintColor(Color.parseColor("#E5E5E5"));
    }

    public void enable(){
        paperStatusImage.setImageResource(R.drawable.paper_status_image_bg_selected);
        examProgressButtonStatusView.setDefaultAllPaintColor();
    }
}
