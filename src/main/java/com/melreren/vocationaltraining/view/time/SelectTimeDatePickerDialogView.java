/*
 * Serves as the body of a date-picking dialog with send and cancel buttons. setDefaultDate parses
 * a "yyyy-MM-dd" string into the DatePicker. getCurrDate and getCurrTime read the picked day back
 * as a zero-padded string or as epoch milliseconds. Both directions share one lazily built
 * SimpleDateFormat. Button taps are forwarded as tag strings to whichever BaseDialogEventProcess
 * was set.
 */
package com.melreren.vocationaltraining.view.time;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.dialog.interfaces.BaseDialogEventProcess;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_dialog_select_time_date_picker)
public class SelectTimeDatePickerDialogView extends RelativeLayout
{
	@ViewById
	DatePicker baseDialogDatePicker;
	@ViewById
	TextView baseDialogOperateExplanationId;
	BaseDialogEventProcess baseDialogEventProcess;
	/**
	 * Built on first use by getSimpleDateFormat, so read it through that getter; the field stays
	 * null until then.
	 */
	SimpleDateFormat simpleDateFormat;

	public SelectTimeDatePickerDialogView(Context context)
	{
		super(context);
	}

	public SelectTimeDatePickerDialogView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void setBaseDialogEventProcess(BaseDialogEventProcess baseDialogEventProcess)
	{
		this.baseDialogEventProcess = baseDialogEventProcess;
	}

	public void setTitile(String value)
	{
		baseDialogOperateExplanationId.setText(value);
	}
	
	/**
	 * Forwards the clicked button's tag as a string; taps are ignored until
	 * setBaseDialogEventProcess has been called.
	 */
	@Click({R.id.baseDialogSend, R.id.baseDialogCancel})
	public void executeTagClick(View view)
	{
		if (baseDialogEventProcess != null)
		baseDialogEventProcess.runMethod(String.valueOf(view.getTag()));
	}
	
	public SimpleDateFormat getSimpleDateFormat()
	{
		if (simpleDateFormat == null)
		{
			simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		}
		return simpleDateFormat;
	}
	

	/**
	 * The calendar starts at the current time, so a null or unparsable string is logged and the
	 * picker shows today. For example, "2015-03-07" becomes updateDate(2015, 2, 7), because
	 * Calendar.MONTH counts from zero.
	 */
	public void setDefaultDate(String defaultDate)
	{
		Calendar currCalendar = Calendar.getInstance();
		try
		{
			LogUtils.println(defaultDate);
			Date currDate = getSimpleDateFormat().parse(defaultDate);
			currCalendar.setTime(currDate);
		}
		catch (Exception e)
		{
			ErrorUtils.outErrorLog(e);
		}
		baseDialogDatePicker.updateDate(currCalendar.get(Calendar.YEAR),
				currCalendar.get(Calendar.MONTH),
				currCalendar.get(Calendar.DAY_OF_MONTH));
	}
	

	public String getCurrDate()
	{
		int y = baseDialogDatePicker.getYear();
		// DatePicker months count from zero, so one is added for the text form.
		int m = baseDialogDatePicker.getMonth() + 1;
		int d = baseDialogDatePicker.getDayOfMonth();
		// For example, year 2015, month index 2 and day 7 give "2015-03-07", which is the pattern
		// the shared formatter parses.
		return y + "-" + (m < 10 ? "0" + m : m) + "-"
				+ (d < 10 ? "0" + d : d);
	}
	
	/**
	 * Returns midnight of the picked day in the default time zone, or the current time if parsing
	 * fails.
	 */
	public long getCurrTime()
	{
		Date currDate = null;
		try
		{
			currDate = getSimpleDateFormat().parse(getCurrDate());
		}
		catch (ParseException e)
		{
			ErrorUtils.outErrorLog(e);
			currDate = new Date();
		}
		return currDate.getTime();
	}

}
