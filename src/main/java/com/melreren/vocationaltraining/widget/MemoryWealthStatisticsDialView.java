/*
 * Draws a square dial whose side is screenWdith, taken once from the screen width in initView;
 * onMeasure forces that size. onDraw paints, in order, a thin red ring at half the side, dots on
 * it, eight stage circles on a larger ring with white interval labels, and finally a light centre
 * disc labelled 复习. setDataValue stores a JSONArray and invalidates, and every stage check in
 * onDraw reads that array through TypeUtils.getJsonBoolean. All paints are built in initView, and
 * one fill paint serves every circle, so its colour is set before each one.
 */
package com.melreren.vocationaltraining.widget;

import android.app.Activity;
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
import com.melreren.vocationaltraining.utils.ControlsUtils;
import com.melreren.vocationaltraining.utils.LogUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;

/**
 * Circular dial of eight review stages. Index 0 is the top, and indices 1 to 7 run clockwise from
 * top-right to top-left. True entries in dataValue mark a stage with a dot and the darker circle
 * colour.
 */
public class MemoryWealthStatisticsDialView extends View
{
	private Paint insidePaint;

	/**
	 * Red 1dp stroke for the ring; its stroke width also widens the ring's oval.
	 */
	private Paint insideProgressPaint;

	/**
	 * Black fill for the stage dots, whose radius is progressBorder.
	 */
	private Paint dotPoint;

	/**
	 * Side of the square view in pixels, fixed after construction; every coordinate in onDraw
	 * derives from it.
	 */
	int screenWdith;

	/**
	 * Only used to turn 270 and 360 into 27000/max and 36000/max.
	 */
	int max = 100;

	/**
	 * 默认圆颜色
	 */
	int defaultRoundColor;

	/**
	 * 复习的圆颜色
	 */
	int scheduleRoundColor;

	/**
	 * 大圆的颜色
	 */
	int bigRoundColor;

	/**
	 * 2dp in pixels: the dot radius and the distance the dots are pushed outward.
	 */
	float progressBorder;

	/**
	 * Pixel amount from R.dimen.default_margin, subtracted from the centre disc's radius.
	 */
	int padding;

	/**
	 * One fill paint shared by every stage circle and the centre disc, so its colour must be set
	 * before each draw.
	 */
	private Paint reviewPaint;

	/**
	 * White labels inside the stage circles, sized by R.dimen.edit_font_size.
	 */
	private Paint textReviewPaint;

	/**
	 * Red label for the centre disc, the same red as the ring.
	 */
	private Paint textInsidePaint;

	public MemoryWealthStatisticsDialView(Context context)
	{
		super(context);
		initView();
	}

	public MemoryWealthStatisticsDialView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	@SuppressWarnings("deprecation")
	public void initView()
	{
		defaultRoundColor = Color.parseColor("#CCCCCC");
		scheduleRoundColor = Color.parseColor("#999999");
		bigRoundColor = Color.parseColor("#E9E8E9");
		// At density 2 this is 4 px; the dots and their offsets scale with density, while the
		// dial's size follows the screen width.
		progressBorder = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		// getDimensionPixelOffset truncates the dimension to whole pixels.
		padding = getResources().getDimensionPixelOffset(R.dimen.default_margin);

		insideProgressPaint = new Paint();
		insideProgressPaint.setColor(Color.parseColor("#c51949"));
		insideProgressPaint.setAntiAlias(true); // 抗锯齿
		insideProgressPaint.setStyle(Paint.Style.STROKE); // 设置空心
		insideProgressPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));

		insidePaint = new Paint();
		insidePaint.setColor(Color.parseColor("#b7b7b7"));
		insidePaint.setAntiAlias(true); // 抗锯齿
		insidePaint.setStyle(Paint.Style.STROKE); // 设置空心
		insidePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));

		dotPoint = new Paint();
		dotPoint.setAntiAlias(true);
		dotPoint.setColor(Color.parseColor("#000000"));
		dotPoint.setStyle(Paint.Style.FILL);
		dotPoint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));

		// Anything that fails here falls back to 480 px, including a Context that is not an
		// Activity. Element 1 of the returned array is taken as the width.
		try
		{
			// sizes is the field declared after onMeasure, not a local variable.
			sizes = ControlsUtils.getCurrScreenSize((Activity) getContext());
			screenWdith = sizes[1];
		}
		catch (Exception e)
		{
			screenWdith = 480;
		}

		reviewPaint = new Paint();
		reviewPaint.setAntiAlias(true);
		reviewPaint.setColor(Color.parseColor("#BEC2C8"));
		reviewPaint.setStyle(Paint.Style.FILL);

		textReviewPaint = new Paint();
		textReviewPaint.setAntiAlias(true);
		textReviewPaint.setColor(Color.WHITE);
		// getDimensionPixelSize rounds the dimension, unlike getDimensionPixelOffset above.
		textReviewPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.edit_font_size));

		textInsidePaint = new Paint();
		textInsidePaint.setAntiAlias(true);
		textInsidePaint.setColor(Color.parseColor("#c51949"));
		textInsidePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.button_font_size));
	}

	/**
	 * onMeasure must end with a setMeasuredDimension call or the framework throws; here that call
	 * replaces any handling of the measure specs.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Always a square of screenWdith, whatever the measure specs say.
		super.setMeasuredDimension(screenWdith, screenWdith);
	}

	int[] sizes;

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Integer division: 480 / 6 / 2 gives a stage circle radius of 40.
		float smallRoundWdith = screenWdith / 6 / 2;

		// The ring's diameter is half the side, 240 at 480; progressRoundPadding is the centre
		// coordinate, not a margin.
		float progressRoundWdith = screenWdith / 2;
		float progressRoundPadding = screenWdith / 2;

		// The ring is centred in the square with diameter screenWdith / 2 (240 at 480), pushed out
		// by half the stroke width.
		RectF progressRoundOval = new RectF(progressRoundPadding - progressRoundWdith / 2 - insideProgressPaint.getStrokeWidth() / 2, progressRoundPadding - progressRoundWdith / 2 - insideProgressPaint.getStrokeWidth() / 2, progressRoundWdith / 2 + progressRoundPadding + insideProgressPaint.getStrokeWidth() / 2, progressRoundWdith / 2 + progressRoundPadding + insideProgressPaint.getStrokeWidth() / 2);
		// With max = 100 this starts at 270 degrees, the 12 o'clock position, and sweeps 360,
		// which is a closed ring.
		canvas.drawArc(progressRoundOval, 27000 / max, (36000 / max), false, insideProgressPaint);

		// At 480, x and y are 120 and r is 120, so the ring's centre is (240, 240) and its
		// cardinal points are (240, 120), (360, 240), (240, 360) and (120, 240).
		float x = screenWdith / 2 - progressRoundWdith / 2;
		float y = screenWdith / 2 - progressRoundWdith / 2;
		float r = progressRoundWdith / 2;

		float cx = x + r;
		float cy = y + r;
		float top_x = r + x;
		float top_y = 0 + y;
		float right_x = 2 * r + x;
		float right_y = r + y;
		float bottom_x = r + x;
		float bottom_y = 2 * r + y;
		float left_x = 0 + x;
		float left_y = r + y;

		// 1.4142 / 2 is about sin 45°, so this places the diagonal points on the circle. At r =
		// 120 the offset is about 84.85.
		float topRight_x = (float) (cx + (r * 1.4142 / 2));
		float topRight_y = (float) (cy - (r * 1.4142 / 2));

		float bottomRight_x = (float) (cx + (r * 1.4142 / 2));
		float bottomRight_y = (float) (cy + (r * 1.4142 / 2));

		float bottomLeft_x = (float) (cx - (r * 1.4142 / 2));
		float bottomLeft_y = (float) (cy + (r * 1.4142 / 2));

		float topLeft_x = (float) (cx - (r * 1.4142 / 2));
		float topLeft_y = (float) (cy - (r * 1.4142 / 2));

		// The top dot is always drawn, because index 0 is never checked. Dots are nudged outward
		// by half the border so they sit on the ring's edge.
		canvas.drawCircle(top_x, top_y - progressBorder / 2 + 1, progressBorder, dotPoint);

		// Cardinal dots move out by half the border, then 1 px back toward the centre.
		if (TypeUtils.getJsonBoolean(dataValue, 2))
		{
			canvas.drawCircle(right_x + progressBorder / 2 - 1, right_y, progressBorder, dotPoint);
		}

		if (TypeUtils.getJsonBoolean(dataValue, 4))
		{
			canvas.drawCircle(bottom_x, bottom_y + progressBorder / 2 - 1, progressBorder, dotPoint);
		}

		if (TypeUtils.getJsonBoolean(dataValue, 6))
		{
			canvas.drawCircle(left_x - progressBorder / 2 + 1, left_y, progressBorder, dotPoint);
		}

		// Diagonal dots move only sideways, by half the border, away from the vertical centre
		// line.
		if (TypeUtils.getJsonBoolean(dataValue, 1))
		{
			canvas.drawCircle(topRight_x + progressBorder / 2, topRight_y, progressBorder, dotPoint);
		}

		if (TypeUtils.getJsonBoolean(dataValue, 3))
		{
			canvas.drawCircle(bottomRight_x + progressBorder / 2, bottomRight_y, progressBorder, dotPoint);
		}

		if (TypeUtils.getJsonBoolean(dataValue, 5))
		{
			canvas.drawCircle(bottomLeft_x - progressBorder / 2, bottomLeft_y, progressBorder, dotPoint);
		}

		if (TypeUtils.getJsonBoolean(dataValue, 7))
		{
			canvas.drawCircle(topLeft_x - progressBorder / 2, topLeft_y, progressBorder, dotPoint);
		}

		// At density 1 and 480 px, bigPadding is 40 + 40 = 80 and bigRound is 480 - 20 - 80 = 380,
		// giving r = 190. Circles of radius 40 then reach 230, inside the 240 half-width.
		float bigPadding = smallRoundWdith + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		float bigRound = screenWdith - smallRoundWdith / 2 - bigPadding;

		// The same variables are reused for the outer ring: at 480, x and y become 240 - 190 = 50,
		// so the cardinal stage circles sit at (240, 50), (430, 240), (240, 430) and (50, 240).
		x = screenWdith / 2 - bigRound / 2;
		y = screenWdith / 2 - bigRound / 2;
		r = bigRound / 2;

		cx = x + r;
		cy = y + r;
		top_x = r + x;
		top_y = 0 + y;
		right_x = 2 * r + x;
		right_y = r + y;
		bottom_x = r + x;
		bottom_y = 2 * r + y;
		left_x = 0 + x;
		left_y = r + y;

		// The diagonal offset at r = 190 is about 134.35, so the top-right circle sits near
		// (374.35, 105.65).
		topRight_x = (float) (cx + (r * 1.4142 / 2));
		topRight_y = (float) (cy - (r * 1.4142 / 2));

		bottomRight_x = (float) (cx + (r * 1.4142 / 2));
		bottomRight_y = (float) (cy + (r * 1.4142 / 2));

		bottomLeft_x = (float) (cx - (r * 1.4142 / 2));
		bottomLeft_y = (float) (cy + (r * 1.4142 / 2));

		topLeft_x = (float) (cx - (r * 1.4142 / 2));
		topLeft_y = (float) (cy - (r * 1.4142 / 2));

		// The top stage circle is always drawn in the review colour.
		reviewPaint.setColor(scheduleRoundColor);
		canvas.drawCircle(top_x, top_y, smallRoundWdith, reviewPaint);

		// True picks the review colour and anything else the default; the same pattern repeats for
		// each stage after this one.
		if (TypeUtils.getJsonBoolean(dataValue, 2))
		{
			reviewPaint.setColor(scheduleRoundColor);
		}
		else
		{
			reviewPaint.setColor(defaultRoundColor);
		}
		canvas.drawCircle(right_x, right_y, smallRoundWdith, reviewPaint);

		if (TypeUtils.getJsonBoolean(dataValue, 4))
		{
			reviewPaint.setColor(scheduleRoundColor);
		}
		else
		{
			reviewPaint.setColor(defaultRoundColor);
		}
		canvas.drawCircle(bottom_x, bottom_y, smallRoundWdith, reviewPaint);

		if (TypeUtils.getJsonBoolean(dataValue, 6))
		{
			reviewPaint.setColor(scheduleRoundColor);
		}
		else
		{
			reviewPaint.setColor(defaultRoundColor);
		}
		canvas.drawCircle(left_x, left_y, smallRoundWdith, reviewPaint);

		// Subtracting the text bounds' centre, whose Y is negative above the baseline, centres
		// each label on its circle. Labels come after their circles so they paint on top.
		String label = "学习";
		// One Rect serves every label; getTextBounds overwrites it each time, so no old bounds
		// carry over.
		Rect labelBounds = new Rect();
		textReviewPaint.getTextBounds(label, 0, label.length(), labelBounds);
		float textX = top_x - labelBounds.centerX();
		float textY = top_y - labelBounds.centerY();
		canvas.drawText(label, textX, textY, textReviewPaint);

		// Going clockwise from the top, indices 0 to 7 carry 学习, 20分钟, 1小时, 9小时, 1天, 2天, 6天 and
		// 1个月.
		label = "1小时";
		textReviewPaint.getTextBounds(label, 0, label.length(), labelBounds);
		textX = right_x - labelBounds.centerX();
		textY = right_y - labelBounds.centerY();
		canvas.drawText(label, textX, textY, textReviewPaint);

		label = "1天";
		textReviewPaint.getTextBounds(label, 0, label.length(), labelBounds);
		textX = bottom_x - labelBounds.centerX();
		textY = bottom_y - labelBounds.centerY();
		canvas.drawText(label, textX, textY, textReviewPaint);

		label = "6天";
		textReviewPaint.getTextBounds(label, 0, label.length(), labelBounds);
		textX = left_x - labelBounds.centerX();
		textY = left_y - labelBounds.centerY();
		canvas.drawText(label, textX, textY, textReviewPaint);

		// Diagonal circles are drawn after the cardinal labels. At 480, neighbouring centres are
		// about 145 px apart, more than two radii of 40, so no circle covers another's label.
		if (TypeUtils.getJsonBoolean(dataValue, 1))
		{
			reviewPaint.setColor(scheduleRoundColor);
		}
		else
		{
			reviewPaint.setColor(defaultRoundColor);
		}
		canvas.drawCircle(topRight_x, topRight_y, smallRoundWdith, reviewPaint);

		if (TypeUtils.getJsonBoolean(dataValue, 3))
		{
			reviewPaint.setColor(scheduleRoundColor);
		}
		else
		{
			reviewPaint.setColor(defaultRoundColor);
		}
		canvas.drawCircle(bottomRight_x, bottomRight_y, smallRoundWdith, reviewPaint);

		if (TypeUtils.getJsonBoolean(dataValue, 5))
		{
			reviewPaint.setColor(scheduleRoundColor);
		}
		else
		{
			reviewPaint.setColor(defaultRoundColor);
		}
		canvas.drawCircle(bottomLeft_x, bottomLeft_y, smallRoundWdith, reviewPaint);

		if (TypeUtils.getJsonBoolean(dataValue, 7))
		{
			reviewPaint.setColor(scheduleRoundColor);
		}
		else
		{
			reviewPaint.setColor(defaultRoundColor);
		}
		canvas.drawCircle(topLeft_x, topLeft_y, smallRoundWdith, reviewPaint);

		label = "20分钟";
		textReviewPaint.getTextBounds(label, 0, label.length(), labelBounds);
		textX = topRight_x - labelBounds.centerX();
		textY = topRight_y - labelBounds.centerY();
		canvas.drawText(label, textX, textY, textReviewPaint);

		label = "9小时";
		textReviewPaint.getTextBounds(label, 0, label.length(), labelBounds);
		textX = bottomRight_x - labelBounds.centerX();
		textY = bottomRight_y - labelBounds.centerY();
		canvas.drawText(label, textX, textY, textReviewPaint);

		label = "2天";
		textReviewPaint.getTextBounds(label, 0, label.length(), labelBounds);
		textX = bottomLeft_x - labelBounds.centerX();
		textY = bottomLeft_y - labelBounds.centerY();
		canvas.drawText(label, textX, textY, textReviewPaint);

		label = "1个月";
		textReviewPaint.getTextBounds(label, 0, label.length(), labelBounds);
		textX = topLeft_x - labelBounds.centerX();
		textY = topLeft_y - labelBounds.centerY();
		canvas.drawText(label, textX, textY, textReviewPaint);

		// bigRoundColor fills the centre disc here, not any of the stage circles.
		reviewPaint.setColor(bigRoundColor);
		// The centre disc is drawn after the ring, with its radius reduced by padding from the
		// ring's 120 (at 480).
		canvas.drawCircle(screenWdith / 2, screenWdith / 2, progressRoundWdith / 2 - padding, reviewPaint);

		label = "复习";
		textInsidePaint.getTextBounds(label, 0, label.length(), labelBounds);
		// Same centring as the stage labels, around the middle of the view.
		textX = screenWdith / 2 - labelBounds.centerX();
		textY = screenWdith / 2 - labelBounds.centerY();
		canvas.drawText(label, textX, textY, textInsidePaint);

		super.onDraw(canvas);
	}

	/**
	 * Null until setDataValue is called; onDraw passes this array to TypeUtils as it stands for
	 * every stage check.
	 */
	JSONArray dataValue;

	public void setDataValue(JSONArray dataValue)
	{
		// A null array is stored as is. The next draw reads whatever was stored here.
		this.dataValue = dataValue;
		LogUtils.println(dataValue);
		// invalidate only redraws; the measured size does not depend on this data.
		invalidate();
	}

}
