/*
 * Draws the current month as a grid of 42 day cells for a sign-in dialog, marks the days that are
 * signed or carry a box position from server JSON, and lets the user sign today or an earlier day.
 * initView runs after view injection and works out the leading blank count and the month length.
 * loadData, closeButton and the click handlers all use these values to turn a day number into a
 * cell index (firstDayOfWeek + day - 1), so loadData must run after initView. onClick records the
 * selected cell, retroactiveClick checks it and asks the activity to confirm, and
 * retroactiveOperating sends the chosen date as yyyyMMdd to the sign callback.
 */
package com.melreren.vocationaltraining.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.dialog.interfaces.BaseDialogEventProcess;
import com.melreren.vocationaltraining.iview.IHomeSignTaskView;
import com.melreren.vocationaltraining.utils.LogUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;

import java.util.Calendar;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_dialog_home_sign_task)
public class HomeSignTaskView extends LinearLayout implements View.OnClickListener {

	IHomeSignTaskView iHomeSignTaskView;

	BaseDialogEventProcess baseDialog;

	@ViewById
	TextView headTitleText;

	@ViewById
	TextView headRightText;

	public BaseDialogEventProcess getBaseDialog() {
		return baseDialog;
	}

	public void setBaseDialog(BaseDialogEventProcess baseDialog) {
		this.baseDialog = baseDialog;
	}

	public IHomeSignTaskView getiHomeSignTaskView() {
		return iHomeSignTaskView;
	}

	public void setiHomeSignTaskView(IHomeSignTaskView iHomeSignTaskView) {
		this.iHomeSignTaskView = iHomeSignTaskView;
	}

	public HomeSignTaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a BaseActivity, because its alerts and dialogs are used later; any
		// other context makes this cast throw ClassCastException.
		this.baseActivity = (BaseActivity) context;
	}

	public HomeSignTaskView(Context context) {
		super(context);
		this.baseActivity = (BaseActivity) context;
	}

	/**
	 * Calendar.MONTH is zero-based, so it indexes MONTHS directly: March gives 2, which shows
	 * "Mar" followed by the year.
	 */
	public void initHead(Calendar currCalendar) {
		headTitleText.setText("签到");
		this.month = currCalendar.get(Calendar.MONTH);
		try {
			headRightText.setText(MONTHS[month] + " " + currCalendar.get(Calendar.YEAR));
			headRightText.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@ViewById
	TextView homeSignTaskCloseButton;

	@ViewById
	View signItemMonthFrame6;

	int month;

	public static final String[] MONTHS = new String[] { "Jan", "Feb", "Mar", "April", "May", "Jun", "Jul", "Aug",
			"Sep", "Oct", "Nov", "Dec" };

	SignItemMonthView[] signItemMonthViews;

	int firstDayOfWeek;
	int lastDay;
	int currDay;

	@AfterViews
	public void initView() {

		// A value of -1 means no cell is selected; retroactiveClick checks for it.
		selectIndex = -1;

		signItemMonthViews = new SignItemMonthView[42];

		Calendar lastCalendar = Calendar.getInstance();

		initHead(lastCalendar);

		currDay = lastCalendar.get(Calendar.DAY_OF_MONTH);

		lastCalendar.set(Calendar.DAY_OF_MONTH, 1);

		// DAY_OF_WEEK is 1 for Sunday, so this gives the number of blank cells before day 1 in a
		// grid that starts on Sunday: a month that starts on a Wednesday (4) gets 3 blanks.
		firstDayOfWeek = lastCalendar.get(Calendar.DAY_OF_WEEK) - 1;

		// Going forward one month from day 1 and back one day lands on the last day of this month:
		// 1 Feb 2023 becomes 1 Mar, then 28 Feb, so lastDay is 28.
		lastCalendar.add(Calendar.MONTH, 1);
		lastCalendar.add(Calendar.DAY_OF_MONTH, -1);

		lastDay = lastCalendar.get(Calendar.DAY_OF_MONTH);

		// The sixth row is shown only when the leading blanks and the days fill more than five rows.
		if (firstDayOfWeek + lastDay > 35) {
			signItemMonthFrame6.setVisibility(View.VISIBLE);
		} else {
			signItemMonthFrame6.setVisibility(View.GONE);
		}

		// Looks up the layout ids signItemMonthView1 to signItemMonthView42 by name and tags each
		// cell with its zero-based index for onClick. With 3 blanks, cell 4 shows day 1. Cells
		// outside 1..lastDay still get a value such as "0" or "-2", but are made invisible.
		for (int i = 1; i <= signItemMonthViews.length; i++) {
			SignItemMonthView signItemMonthView = (SignItemMonthView) findViewById(getResources().getIdentifier(
					"signItemMonthView" + i, "id", "com.melreren.vocationaltraining"));
			signItemMonthView.setTag(R.id.tag_index, i - 1);

			signItemMonthView.setOnClickListener(this);

			signItemMonthViews[i - 1] = signItemMonthView;

			int value = i - firstDayOfWeek;

			signItemMonthView.setValue(String.valueOf(value));

			if (value < 1 || value > lastDay) {
				signItemMonthView.setVisibility(View.INVISIBLE);
			} else {
				signItemMonthView.setVisibility(View.VISIBLE);
			}
		}

	}

	JSONObject dataJsonObject;

	/**
	 * Expects "box_positions" to be an array of yyyyMMdd strings and "signed_days" to be an array
	 * of arrays whose first element is a yyyyMMdd string. Only dates in the device's current month
	 * are compared.
	 */
	public void loadData(JSONObject dataJsonObject) {

		JSONArray box_positionsJsonArray = TypeUtils.getJsonArray(dataJsonObject, "box_positions");
		JSONArray signed_daysJsonArray = TypeUtils.getJsonArray(dataJsonObject, "signed_days");

		Calendar date = Calendar.getInstance();
		int currDay = date.get(Calendar.DAY_OF_MONTH);
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH) + 1;

		// Pads the month to two digits: March 2024 gives "202403", and day 7 then gives
		// "20240307".
		String dataStr = year + "" + (month < 10 ? ("0" + month) : month);

		// Either list alone marks the days: signed days are shown without box positions too.
		if (box_positionsJsonArray != null || signed_daysJsonArray != null) {
			// one cell per day of the month, starting after the leading empty cells
			for (int i = firstDayOfWeek; i < firstDayOfWeek + lastDay; i++) {

				SignItemMonthView signItemMonthView = signItemMonthViews[i];

				int day = (i - firstDayOfWeek) + 1;

				signItemMonthView.setCurrDay(day);

				String dayStr = dataStr + "" + (day < 10 ? ("0" + day) : day);

				String positionStr;

				signItemMonthView.setSignDate(dayStr);

				boolean hideDatabase = true;
				// A matching box position shows that cell's database marker; if none matches, the
				// marker is hidden, so data from an earlier load does not remain on the cell.
				for (int j = 0; j < TypeUtils.getJsonArraySize(box_positionsJsonArray); j++) {
					positionStr = TypeUtils.getJsonString(box_positionsJsonArray, j);
					if (dayStr.equals(positionStr)) {
						signItemMonthView.showDatabase();
						hideDatabase = false;
						break;
					}
				}

				if (hideDatabase) {
					signItemMonthView.hideDatabase();
				}

				for (int j = 0; j < TypeUtils.getJsonArraySize(signed_daysJsonArray); j++) {
					JSONArray itemJsonArray = TypeUtils.getJsonArray(signed_daysJsonArray, j);
					positionStr = TypeUtils.getJsonString(itemJsonArray, 0);
					if (dayStr.equals(positionStr)) {
						signItemMonthView.signIn();
						break;
					}
				}

				// Only today's cell is loaded with true.
				signItemMonthView.loadData(currDay == (i - firstDayOfWeek) + 1);
			}
		}
		// Today's cell sets the close button's image: the close image once today is signed, the
		// sign image until then. The local currDay here hides the field of the same name.
		SignItemMonthView signItemMonthView = signItemMonthViews[firstDayOfWeek + currDay - 1];
		if (signItemMonthView.isSign()) {
			homeSignTaskCloseButton.setBackgroundResource(R.drawable.icon_close_bg);
		} else {
			homeSignTaskCloseButton.setBackgroundResource(R.drawable.icon_sign_image1);
		}
	}

	@org.androidannotations.annotations.Click(R.id.homeSignTaskCloseButton)
	public void closeButton() {

		Calendar date = Calendar.getInstance();
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH) + 1;
		int day = date.get(Calendar.DAY_OF_MONTH);

		LogUtils.println("day=" + day + ";firstDayOfWeek=" + firstDayOfWeek);

		// If today is already signed, the button closes the dialog through
		// runMethod("cancelDialog"); otherwise it signs today's date.
		SignItemMonthView signItemMonthView = signItemMonthViews[firstDayOfWeek + day - 1];

		if (signItemMonthView.isSign()) {
			baseDialog.runMethod("cancelDialog");
		} else {
			String dateStr = year + "" + (month < 10 ? ("0" + month) : month) + "" + (day < 10 ? ("0" + day) : day);
			iHomeSignTaskView.executeSign(dateStr);
		}
	}

	int selectIndex;

	SignItemMonthView retroactivMonthView;

	SignItemMonthView lastSignItemMonthView;

	@Override
	public void onClick(View v) {

		// The tag holds the zero-based index that initView set on each cell.
		selectIndex = (Integer) v.getTag(R.id.tag_index);

		SignItemMonthView currSignItemMonthView = signItemMonthViews[selectIndex];

		// Tapping the selected cell again clears its highlight and the selection.
		if (lastSignItemMonthView != null) {
			lastSignItemMonthView.unRetroactive();
			if (currSignItemMonthView == lastSignItemMonthView) {
				lastSignItemMonthView = null;
				selectIndex = -1;
				return;
			}
		}

		// The highlight moves to the tapped cell, and the one before it has already been cleared
		// above.
		lastSignItemMonthView = currSignItemMonthView;
		lastSignItemMonthView.retroactive();

		LogUtils.println("selectIndex=" + selectIndex);
	}

	private BaseActivity baseActivity;

	/**
	 * Rejects the request when no cell is selected, when the day is already signed, or when the
	 * day is not before today (today itself included). Otherwise it opens a confirm dialog and
	 * passes it the name "retroactiveOperating".
	 */
	@org.androidannotations.annotations.Click(R.id.homeRetroactiveTextView)
	public void retroactiveClick() {

		if (selectIndex == -1) {
			baseActivity.alertMessage("请选择补签日期");
		} else {

			retroactivMonthView = signItemMonthViews[selectIndex];
			if (!retroactivMonthView.isSign()) {

				Calendar date = Calendar.getInstance();
				int year = date.get(Calendar.YEAR);
				int month = date.get(Calendar.MONTH) + 1;
				int day = date.get(Calendar.DAY_OF_MONTH);
				int retroactiveDay = retroactivMonthView.getCurrDay();

				if (day <= retroactiveDay) {
					baseActivity.showCancelAskDialog("不能对未来日期进行签到", "抱歉", null);
				} else {
					baseActivity.showConfirmCancelAskDialog("补签需要消耗积分", "retroactiveOperating");
				}
			} else {
				baseActivity.alertMessage("已经签到");
			}
		}
	}

	/**
	 * Reads the cell again through selectIndex and repeats the signed and date checks before
	 * sending the sign request. It does nothing until retroactiveClick has chosen a cell at least
	 * once.
	 */
	public void retroactiveOperating() {
		if (retroactivMonthView != null) {
			SignItemMonthView signItemMonthView = signItemMonthViews[selectIndex];
			if (!signItemMonthView.isSign()) {

				Calendar date = Calendar.getInstance();
				int year = date.get(Calendar.YEAR);
				int month = date.get(Calendar.MONTH) + 1;
				int day = date.get(Calendar.DAY_OF_MONTH);
				int retroactiveDay = signItemMonthView.getCurrDay();

				if (day <= retroactiveDay) {
					baseActivity.showCancelAskDialog("不能对未来日期进行签到", "抱歉", null);
				} else {
					String dateStr = year + "" + (month < 10 ? ("0" + month) : month) + ""
							+ (retroactiveDay < 10 ? ("0" + retroactiveDay) : retroactiveDay);
					iHomeSignTaskView.executeSign(dateStr);
				}
			} else {
				baseActivity.alertMessage("已经签到");
			}
		}
	}

}
