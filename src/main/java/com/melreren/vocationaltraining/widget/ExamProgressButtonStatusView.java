/*
 * Draws a circular status badge behind the layout's child views. It has a thin outer ring, a
 * progress ring split into a selected-colour part and an unselected-colour part, and a filled
 * inner disc, all sized from the view's width. Each constructor calls initView, which builds the
 * four paints and the ring inset. setCurrProgress stores a value out of 100 and invalidates so
 * onDraw repaints the arcs. The colour setters only change paint colours, which appear at the next
 * draw; setDefaultAllPaintColor restores the colours initView chose.
 */
package com.melreren.vocationaltraining.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.melreren.vocationaltraining.R;

public class ExamProgressButtonStatusView extends RelativeLayout {

    /**
     * Progress scale that onDraw divides by, so currProgress is read as a share out of 100.
     */
    int max = 100;
    float outerPaintBorder;
    float progressBorder;
    private Paint outerPaint;
    private Paint insidePaint;
    private Paint insideProgressPaint;
    private Paint innerCirclePaint;
    private int currProgress;
    /**
     * Inset of the progress ring's oval from the view edge, in pixels: the default margin plus
     * both stroke widths. onDraw applies half of it on each side.
     */
    private float insideMargins;
    public ExamProgressButtonStatusView(Context context) {
        super(context);
        initView();
    }

    public ExamProgressButtonStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExamProgressButtonStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Expects 0 to 100. invalidate schedules onDraw so the new sweep appears.
     */
    public void setCurrProgress(int currProgress) {
        this.currProgress = currProgress;
        invalidate();
    }

    public void initView(){
        outerPaintBorder = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,getResources().getDisplayMetrics());
        progressBorder = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2,getResources().getDisplayMetrics());

        outerPaint = new Paint();
        outerPaint.setColor(getResources().getColor(R.color.exam_menu_outer_border_color));
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(outerPaintBorder);

        insidePaint = new Paint();
        insidePaint.setColor(getResources().getColor(R.color.progress_not_select_border_color));
        insidePaint.setAntiAlias(true);
        insidePaint.setStyle(Paint.Style.STROKE);
        insidePaint.setStrokeWidth(progressBorder);

        insideProgressPaint = new Paint();
        insideProgressPaint.setColor(getResources().getColor(R.color.progress_select_border_color));
        insideProgressPaint.setAntiAlias(true);
        insideProgressPaint.setStyle(Paint.Style.STROKE);
        insideProgressPaint.setStrokeWidth(progressBorder);

        innerCirclePaint = new Paint();
        innerCirclePaint.setColor(Color.parseColor("#e5e5e5"));
        innerCirclePaint.setAntiAlias(true);
        innerCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        insideMargins = getResources().getDimensionPixelSize(R.dimen.default_margin) + outerPaintBorder + progressBorder;
        // RelativeLayout is a ViewGroup, which skips onDraw by default. Without this line the
        // rings and disc would never paint.
        setWillNotDraw(false);

        // Starting value, shown until setCurrProgress replaces it.
        currProgress = 60;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Taking the stroke width off keeps the outer stroke inside the view, because the stroke
        // straddles the path: a radius of (w - b)/2 plus b/2 reaches exactly w/2. Only the width
        // is used, for both axes, so every shape is centred at (w/2, w/2).
        float outerRoundWdith = getWidth() - outerPaintBorder;
        canvas.drawCircle(getWidth()/2,getWidth()/2,outerRoundWdith /2,outerPaint);


        RectF oval = new RectF(insideMargins/2,insideMargins/2,getWidth() - insideMargins/2,
                getWidth() - insideMargins/2);//设置个新的长方形扫描对象

        int beginStartAngle = 76;
        // Integer arithmetic. The start is 360*76/100 = 273 degrees, just clockwise of the top
        // (270). At progress 60 the coloured arc sweeps 216 degrees. The grey arc then starts at
        // 360*136/100 = 489, the same as 129, and sweeps 144, so the two arcs together close the
        // ring.
        canvas.drawArc(oval,360*beginStartAngle/max,360*currProgress/max,false,insideProgressPaint);
        canvas.drawArc(oval,360*(currProgress + beginStartAngle)/max,360*(100 - currProgress)/max,false,insidePaint);
        // Diameter of the filled disc: the outer diameter less the ring inset and two ring stroke
        // widths, so the disc sits inside the progress ring.
        float innerCircle = outerRoundWdith - insideMargins - progressBorder - progressBorder;
        canvas.drawCircle(getWidth()/2,getWidth()/2,innerCircle/2f,innerCirclePaint);
        super.onDraw(canvas);
    }

    /**
     * The new colour is used from the next draw onward.
     */
    public void setInnerCirclePaintColor(int color){
        if(innerCirclePaint != null){
            innerCirclePaint.setColor(color);
        }
    }

    public void setDefaultAllPaintColor(){
        if(outerPaint!=null){
            outerPaint.setColor(getResources().getColor(R.color.exam_menu_outer_border_color));
        }
        if(insideProgressPaint != null){
            insideProgressPaint.setColor(getResources().getColor(R.color.progress_select_border_color));
        }
        if (insidePaint != null){
            insidePaint.setColor(getResources().getColor(R.color.progress_not_select_border_color));
        }
        if(innerCirclePaint != null){
            innerCirclePaint.setColor(Color.parseColor("#e5e5e5"));
        }
    }

    /**
     * Gives every part one colour, so the rings and disc merge into a single shape until
     * setDefaultAllPaintColor restores them.
     */
    public void setAllPaintColor(int color){
        if(outerPaint!=null){
            outerPaint.setColor(color);
        }
        if(insideProgressPaint != null){
            insideProgressPaint.setColor(color);
        }
        if (insidePaint != null){
            insidePaint.setColor(color);
        }
        if(innerCirclePaint != null){
            innerCirclePaint.setColor(color);
        }
    }
}
