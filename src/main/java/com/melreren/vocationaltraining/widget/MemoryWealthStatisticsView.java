/*
 * Draws a strip of eight labelled points as a row of bordered cells, with a circle at each point,
 * and joins neighbouring points with lines whose shape follows each entry's status. initView
 * builds the fixed entries, paints and heights, and every constructor calls it first, because
 * onDraw and setDataValue index into its array. setDataValue turns a JSON array of booleans into
 * statuses and invalidates the view, so the next onDraw redraws the links. onMeasure reports the
 * height that initView computed.
 */
package com.melreren.vocationaltraining.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.entity.view.MemoryWealthStatisticsEntity;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONArray;

public class MemoryWealthStatisticsView extends View
{
	/**
	 * Holds the eight entries from initView; setDataValue only changes their statuses. onDraw
	 * divides by length minus one, so it needs at least two entries.
	 */
	private MemoryWealthStatisticsEntity[] data;

	private Paint paint;

	private Paint textPaint;

	private int memoryWealthStatisticsDefaultColor; // 默认颜色

	private int memoryWealthStatisticsLearnedColor; // 完成颜色

	private int memoryWealthStatisticsBorderColor;

	/**
	 * Radius in pixels of each point's circle. It is also the top y of the strip, which keeps the
	 * upper circles from being clipped.
	 */
	private int cirleRadius;

	/**
	 * Y of the strip's bottom edge; initView replaces it with 45dp converted to pixels.
	 */
	private int height = 60;

	/**
	 * Measured height: the strip plus room for one line of label text.
	 */
	private int currViewHeight;

	public MemoryWealthStatisticsView(Context context)
	{
		super(context);
		initView();
	}

	public MemoryWealthStatisticsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public MemoryWealthStatisticsView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (data != null)
		{
			// Takes off about one cell width before dividing. With a width of 720: 720/7/2*2 =
			// 102, so contentWidth is 618, each cell is 618/7 = 88 px, and the first point sits at
			// 618/8/2 = 38.
			int contentWidth = getWidth() - getWidth() / (data.length - 1) / 2 * 2;
			int width = contentWidth / (data.length - 1);
			int x = contentWidth / data.length / 2;
			int y = cirleRadius;

			paint.setAntiAlias(true);
			paint.setColor(memoryWealthStatisticsBorderColor);
			// Border stubs run from the left edge to the first point, at the top and at the
			// bottom, so the strip starts at x 0.
			canvas.drawLine(0, y, x, y, paint);

			paint.setColor(memoryWealthStatisticsBorderColor);
			canvas.drawLine(0, height, x, height, paint);

			for (int i = 0; i < data.length; i++)
			{
				// The last point gets no cell after it, only stubs half of contentWidth/8 long
				// that close the strip.
				if (i == data.length - 1)
				{
					paint.setColor(memoryWealthStatisticsBorderColor);
					canvas.drawLine(x, y, contentWidth / data.length / 2 + x, y, paint);

					paint.setColor(memoryWealthStatisticsBorderColor);
					canvas.drawLine(x, height, contentWidth / data.length / 2 + x, height, paint);
				}
				else
				{
					paint.setColor(memoryWealthStatisticsBorderColor);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawRect(x, y, x + width, height, paint);
				}
				x += width;
			}

			x = contentWidth / data.length / 2;
			y = cirleRadius;

			for (int i = 0; i < data.length; i++)
			{
				MemoryWealthStatisticsEntity memoryWealthStatisticsEntity = i == -1 ? null : data[i];
				// A status of 0 or 1 fills the top circle with the learned colour; any other
				// status uses the default colour.
				if (memoryWealthStatisticsEntity != null && memoryWealthStatisticsEntity.getStatus() != 0 && memoryWealthStatisticsEntity.getStatus() != 1)
					paint.setColor(memoryWealthStatisticsDefaultColor);
				else
					paint.setColor(memoryWealthStatisticsLearnedColor);
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				canvas.drawCircle(x, cirleRadius, cirleRadius, paint);

				paint.setColor(Color.WHITE);
				// Draws a white circle on the bottom edge at the same x.
				canvas.drawCircle(x, height, cirleRadius, paint);

				// The first entry's label is empty, so no text is drawn under the first point.
				if (memoryWealthStatisticsEntity != null && !"".equals(memoryWealthStatisticsEntity.getKeyName()))
				{
					Rect rect = new Rect();
					textPaint.getTextBounds(memoryWealthStatisticsEntity.getKeyName(), 0, memoryWealthStatisticsEntity.getKeyName().length(), rect);
					// Centres the label on x by subtracting the centre of its bounds; the baseline
					// sits the text height plus 5 px below the strip.
					int textX = x - rect.centerX();
					canvas.drawText(memoryWealthStatisticsEntity.getKeyName(), textX, height + rect.height() + 5, textPaint);
				}

				if (i != -1)
				{
					x += width;
				}

			}

			x = contentWidth / data.length / 2;
			y = cirleRadius;
			// Stops one short of the end, because each link runs from a point to the next one,
			// width pixels to the right.
			for (int i = 0; i < data.length - 1; i++)
			{
				MemoryWealthStatisticsEntity memoryWealthStatisticsEntity = data[i];

				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(memoryWealthStatisticsLearnedColor);
				// The status picks the link shape: 0 runs along the top, 1 drops from top to
				// bottom, 2 rises from the bottom to y 0, 4 runs along the bottom, and any other
				// value draws nothing.
				switch (memoryWealthStatisticsEntity.getStatus())
				{
				case 0:
					canvas.drawLine(x, y, x + width, y, paint);
					break;

				case 1:
					canvas.drawLine(x, y, x + width, height, paint);
					break;

				case 2:
					canvas.drawLine(x, height, x + width, y - y, paint);
					break;

				case 4:
					canvas.drawLine(x, height, x + width, height, paint);
					break;

				default:
					break;
				}
				x += width;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Uses the width the parent offers, ignores the height spec and always reports
		// currViewHeight.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, currViewHeight);
	}

	/**
	 * 设置记忆财富视图显示的数据
	 * 
	 * @param dataValue
	 *            (JSONArray) 数据
	 */
	public void setDataValue(JSONArray dataValue)
	{
		// With a null or empty array nothing changes and no redraw is asked for. Only the first
		// data.length values are read, each with false as the default.
		if (dataValue != null && TypeUtils.getJsonArraySize(dataValue) > 0)
		{
			for (int i = 0; i < data.length; i++)
			{
				boolean itemData = dataValue.optBoolean(i, false);
				MemoryWealthStatisticsEntity memoryWealthStatisticsEntity = data[i];
				// True slots take a status from their neighbours; false slots go back to 0.
				if (itemData)
				{
					boolean previousItemData = dataValue.optBoolean(i - 1, false);
					boolean nextItemData = dataValue.optBoolean(i + 1, false);

					// The neighbours pick the status. Previous true gives 4 if the next is true,
					// else 2. Previous false gives 1 if the next is true, else 2. Example:
					// [true,true,false,true] sets statuses 1, 2, 0, 2.
					if (previousItemData)
					{
						if (itemData)
						{
							if (nextItemData)
							{
								memoryWealthStatisticsEntity.setStatus(4);
							}
							else
							{
								memoryWealthStatisticsEntity.setStatus(2);
							}
						}
						else
						{
							if (nextItemData)
							{
								memoryWealthStatisticsEntity.setStatus(2);
							}
							else
							{
								memoryWealthStatisticsEntity.setStatus(0);
							}
						}
					}
					else
					{
						if (itemData)
						{
							if (nextItemData)
							{
								memoryWealthStatisticsEntity.setStatus(1);
							}
							else
							{
								memoryWealthStatisticsEntity.setStatus(2);
							}
						}
						else
						{
							if (nextItemData)
							{
								memoryWealthStatisticsEntity.setStatus(1);
							}
							else
							{
								memoryWealthStatisticsEntity.setStatus(0);
							}
						}
					}
				}
				else
				{
					memoryWealthStatisticsEntity.setStatus(0);
				}
			}
			// Asks for a redraw so that onDraw links the points using the new statuses.
			invalidate();
		}
	}

	@SuppressWarnings("deprecation")
	public void initView()
	{
		paint = new Paint();
		textPaint = new Paint();
		memoryWealthStatisticsDefaultColor = Color.BLACK;
		memoryWealthStatisticsLearnedColor = Color.RED;
		memoryWealthStatisticsBorderColor = getResources().getColor(R.color.memory_wealth_statistics_border_color);
		cirleRadius = 2;

		// Creates eight fixed points with status 0. setDataValue loops over this array, so its
		// length decides how many JSON values are read.
		data = new MemoryWealthStatisticsEntity[] { new MemoryWealthStatisticsEntity("", 0), new MemoryWealthStatisticsEntity("20分钟", 0), new MemoryWealthStatisticsEntity("1小时", 0), new MemoryWealthStatisticsEntity("9小时", 0), new MemoryWealthStatisticsEntity("1天", 0), new MemoryWealthStatisticsEntity("2天", 0), new MemoryWealthStatisticsEntity("6天", 0), new MemoryWealthStatisticsEntity("一月", 0) };

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(memoryWealthStatisticsDefaultColor);

		float mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
		textPaint.setTextSize(mTextSize);// 设置字体大小

		// 计算需要的高度
		height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
		// The extra height comes from the text bounds of the second label plus 10 px, which covers
		// a label drawn at text height plus 5 below the strip.
		currViewHeight = height;
		if (data != null)
		{
			MemoryWealthStatisticsEntity memoryWealthStatisticsEntity = data[1];
			Rect rect = new Rect();
			textPaint.getTextBounds(memoryWealthStatisticsEntity.getKeyName(), 0, memoryWealthStatisticsEntity.getKeyName().length(), rect);
			currViewHeight += (rect.height() + 10);
		}
	}
}
