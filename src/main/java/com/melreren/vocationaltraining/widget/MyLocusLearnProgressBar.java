/*
 * Draws a circular learning-progress gauge: a white filled disc, a progress arc in a ring of width
 * roundProgressWidth, a thin border on each edge of that ring, and three horizontally centred
 * lines of text. Each constructor calls initView, which loads the ring width and colours from
 * resources, builds the two text paints, and sets the text and progress that onDraw reads. onDraw
 * reuses one ring paint, so each step sets the style, colour and stroke it needs before drawing.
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

/**
 *  学习情况圆形进度条
 */
public class MyLocusLearnProgressBar extends View {

    private String topStr; //圆环上方文字
    private String centerStr; //圆环正中间文字
    private String buttomStr; //圆环下方文字

    // 圆环画笔
    private Paint paint;
    // 正中间文字画笔
    private Paint textPaint;
    // 圆环上方和下方文字画笔
    private Paint topAndBottomTextPaint;

    private float roundProgressWidth; //圆形进度条宽度
    private int roundColor; //进度显示外环颜色
    private int roundProgressColor; //进度条颜色

    /**
     * Progress is scaled against max: the sweep in degrees is currProgress*360/max.
     */
    private int max = 100;
    private int currProgress; //圆形进度条当前位置

    public MyLocusLearnProgressBar(Context context) {
        super(context);
        initView();
    }

    public MyLocusLearnProgressBar(Context context,
                                   AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyLocusLearnProgressBar(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // 画最里面的白色圆
        paint.setColor(Color.WHITE);
        // With FILL_AND_STROKE and a stroke of roundProgressWidth centred on radius width/2 - w/2,
        // the disc reaches out to the view's left and right edges; the radius uses only the width.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);  //抗锯齿
        paint.setStrokeWidth(roundProgressWidth); //设置圆环的宽度
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth()/2 - roundProgressWidth/2, paint);

        // 画进度圆弧，从顶部开始
        paint.setStrokeWidth(roundProgressWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(roundProgressColor); //设置进度条颜色
        // Insetting the oval by half the stroke keeps the arc band between width/2 - w and the
        // view edge, the band the two border circles below outline.
        RectF oval = new RectF(roundProgressWidth/2,roundProgressWidth/2,getWidth()-roundProgressWidth/2,getHeight()-roundProgressWidth/2);
        paint.setStyle(Paint.Style.STROKE);
        // Angles run clockwise from three o'clock, and 27000/max gives 270 (twelve o'clock) while
        // max is 100. With integer math, progress 67 sweeps 67*360/100 = 24120/100 = 241 degrees.
        canvas.drawArc(oval, 27000/max,currProgress*360/max, false, paint);

        // 画出最外面的大圆环
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(roundColor);
        // This stroke width stays set for the next circle too; this circle at width/2 - w traces
        // the ring's inner edge.
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.border_heith)); //设置圆环的宽度
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth()/2 - roundProgressWidth, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(roundColor);
        // Centred on the view edge, only the inner half of this stroke lies inside the view.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth()/2, paint);

        // 文字
        Rect bound = new Rect();
        // getTextBounds overwrites bound on each call, so one Rect serves all three strings, which
        // must be non-null.
        topAndBottomTextPaint.getTextBounds(topStr,0,topStr.length(),bound);
        // bound is measured from the text origin, so subtracting its centerX centres the string on
        // the view.
        int topTextX = getWidth()/2 - bound.centerX();
        // The top baseline sits three ring widths below the top edge.
        canvas.drawText(topStr,topTextX,roundProgressWidth*3,topAndBottomTextPaint);

        textPaint.getTextBounds(centerStr,0,centerStr.length(),bound);
        int centerTextX = getWidth()/2 - bound.centerX();
        // bound.top is negative above the baseline, so subtracting centerY moves the baseline down
        // until the text's middle sits at the view's centre.
        int centerTextY = getHeight()/2 - bound.centerY();
        canvas.drawText(centerStr,centerTextX,centerTextY,textPaint);

        topAndBottomTextPaint.getTextBounds(buttomStr,0,buttomStr.length(),bound);
        int bottomTextX = getWidth()/2 - bound.centerX();
        // The bottom baseline sits two ring widths above the bottom edge.
        canvas.drawText(buttomStr,bottomTextX,getHeight() - roundProgressWidth*2,topAndBottomTextPaint);
    }

    /**
     * Must run before onDraw, which uses every paint and string set here.
     */
    public void initView() {

        paint = new Paint();

        roundProgressWidth = getResources().getDimensionPixelSize(R.dimen.default_margin); //设置圆环的宽度
        roundColor = getResources().getColor(R.color.my_locus_learn_round_progress_border_color);   //设置圆环的颜色
        roundProgressColor = getResources().getColor(R.color.my_locus_learn_round_progress_bg_color);; //设置进度的颜色

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // The centre text takes the progress colour, while the top and bottom text take the border
        // colour.
        textPaint.setColor(roundProgressColor);
        float mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,20,getResources().getDisplayMetrics());
        textPaint.setTextSize(mTextSize);

        topAndBottomTextPaint = new Paint();
        topAndBottomTextPaint.setAntiAlias(true);
        topAndBottomTextPaint.setColor(roundColor);
        float topAndBottomTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,12,getResources().getDisplayMetrics());
        topAndBottomTextPaint.setTextSize(topAndBottomTextSize);

        topStr = "超过";
        buttomStr = "的学员";
        centerStr = "60.7%";
        // Nothing in this class changes these values after this point.
        currProgress = 67;
    }

}
