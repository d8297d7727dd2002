/*
 * Draws a plain two-colour progress ring that fills the view width. A coloured arc shows the
 * reached share and a grey arc shows the rest, both following on from the top of the circle.
 * initView calls setWillNotDraw(false) so this RelativeLayout runs onDraw. setCurrProgress accepts
 * a fractional value out of 100 and invalidates.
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

public class LastLearnProgressView extends RelativeLayout {
    int max = 100;
    float progressBorder;
    private Paint insidePaint;
    private Paint insideProgressPaint;
    private float currProgress;

    public LastLearnProgressView(Context context) {
        super(context);
        initView();
    }

    public LastLearnProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LastLearnProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView(){

        progressBorder = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4,getResources().getDisplayMetrics());

        insideProgressPaint = new Paint();
        insideProgressPaint.setColor(Color.parseColor("#c51949"));
        insideProgressPaint.setAntiAlias(true);
        insideProgressPaint.setStyle(Paint.Style.STROKE);
        insideProgressPaint.setStrokeWidth(progressBorder);

        insidePaint = new Paint();
        insidePaint.setColor(Color.parseColor("#b7b7b7"));
        insidePaint.setAntiAlias(true);
        insidePaint.setStyle(Paint.Style.STROKE);
        insidePaint.setStrokeWidth(progressBorder);

        currProgress = 60;
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = getWidth();

        // Despite its name this is a diameter. With stroke b, the oval computed next spans from
        // b/2 to size - b/2, so the 4dp stroke centred on it stays inside the view.
        float circleRadius = size - progressBorder*2;
        RectF progressRoundOval = new RectF((size - circleRadius - progressBorder)/2f,(size - circleRadius - progressBorder)/2f,(size + circleRadius + progressBorder)/2f,(size + circleRadius + progressBorder)/2f);
        // Integer 360*75/100 = 270, the top of the circle in Android's clockwise angles.
        float startAngle = 360*75/max;
        float progressSweepAngle = 360*currProgress/max;
        canvas.drawArc(progressRoundOval,startAngle,progressSweepAngle,false,insideProgressPaint);
        // At exactly 100 the coloured arc already covers the whole ring, so the grey arc is
        // skipped. At 60 the grey arc sweeps 144 degrees, starting from 486.
        if(currProgress != 100) {
            float unreachedSweepAngle = 360 - progressSweepAngle;
            canvas.drawArc(progressRoundOval, startAngle + progressSweepAngle, unreachedSweepAngle, false, insidePaint);
        }
        super.onDraw(canvas);
    }

    public void setCurrProgress(float currProgress) {
        this.currProgress = currProgress;
        invalidate();
    }
}
