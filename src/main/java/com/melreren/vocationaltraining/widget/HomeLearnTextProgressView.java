/*
 * Draws a small progress ring with a caption beneath it, all placed from the view width. It has an
 * outer circle, an arc split into a coloured reached part and a grey remaining part, and a text
 * line between the arc and the outer circle. initView fixes the paints, the caption and a starting
 * progress of 60. setCurrProgress replaces the value and invalidates, and onDraw recomputes all
 * geometry on each pass.
 */
package com.melreren.vocationaltraining.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.melreren.vocationaltraining.R;

public class HomeLearnTextProgressView extends View {
    int max = 100;
    float outerPaintBorder;
    float progressBorder;
    private Paint outerPaint;
    private Paint insidePaint;
    private Paint insideProgressPaint;
    private int currProgress;
    private Paint textExplanationPaint;
    private String textExplanationStr;
    private float insideMargins;
    public HomeLearnTextProgressView(Context context) {
        super(context);
        initView();
    }

    public HomeLearnTextProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeLearnTextProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    public void initView(){
        outerPaintBorder = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,getResources().getDisplayMetrics());
        progressBorder = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2,getResources().getDisplayMetrics());

        outerPaint = new Paint();
        outerPaint.setColor(Color.parseColor("#303030"));
        outerPaint.setAntiAlias(true);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(outerPaintBorder);

        insidePaint = new Paint();
        insidePaint.setColor(Color.parseColor("#b7b7b7"));
        insidePaint.setAntiAlias(true);
        insidePaint.setStyle(Paint.Style.STROKE);
        insidePaint.setStrokeWidth(progressBorder);

        insideProgressPaint = new Paint();
        insideProgressPaint.setColor(Color.parseColor("#b50032"));
        insideProgressPaint.setAntiAlias(true);
        insideProgressPaint.setStyle(Paint.Style.STROKE);
        insideProgressPaint.setStrokeWidth(progressBorder);

        currProgress = 60;

        textExplanationPaint = new Paint();
        textExplanationPaint.setAntiAlias(true);
        textExplanationPaint.setColor(Color.parseColor("#000000"));
        textExplanationPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.exam_content_font_size));
        textExplanationStr = "学习";
    }


    public void setCurrProgress(int currProgress) {
        this.currProgress = currProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float outerRoundWdith = getWidth() - outerPaintBorder;
        canvas.drawCircle(getWidth()/2,getWidth()/2,outerRoundWdith /2,outerPaint);
        // Half the width plus both strokes, so the oval is inset by about a quarter of the width
        // per side. Example: width 200 with borders of 2 and 4 px gives 106, an oval spanning 53
        // to 147.
        insideMargins = getWidth()/2 + outerPaintBorder + progressBorder;
        // Bottom edge of the arc's oval. The caption is centred between this edge and the outer
        // circle.
        float roundButtom = getWidth() - insideMargins/2;
        RectF oval = new RectF(insideMargins/2,insideMargins/2,getWidth() - insideMargins/2,
                roundButtom);//设置个新的长方形扫描对象

        int beginStartAngle = 76;
        // Integer arithmetic: the start is 273 degrees, near the top. At progress 60 the coloured
        // sweep is 216, and the grey arc starts at 489 (the same as 129) and sweeps 144.
        canvas.drawArc(oval,360*beginStartAngle/max,360*currProgress/max,false,insideProgressPaint);
        canvas.drawArc(oval,360*(currProgress + beginStartAngle)/max,360*(100 - currProgress)/max,false,insidePaint);

        Rect rect = new Rect();
        textExplanationPaint.getTextBounds(textExplanationStr, 0, textExplanationStr.length(), rect);
        // Subtracting the text bounds' centre places the text's centre, not its left and baseline
        // origin, on the target point. centerY is negative for glyphs above the baseline, which
        // pushes the baseline down.
        float textX = getWidth()/2 - rect.centerX();
        // The vertical target is midway between the oval bottom and outerRoundWdith, which is used
        // here as a y coordinate. With width 200 (outer 198, bottom 147), the caption centre lands
        // at 172.5.
        float textY = (outerRoundWdith - roundButtom)/2f + roundButtom - rect.centerY();
        canvas.drawText(textExplanationStr,textX,textY,textExplanationPaint);
        super.onDraw(canvas);
    }
}
