/*
 * Shows a twelve-checkpoint progress screen for one master mode and launches the exam for the
 * checkpoint the server reports as current. On view setup it titles the screen from the mode, tags
 * each checkpoint label and status view with its index and label text, and requests progress. The
 * progress callback stores the returned master object, whose step field drives the passed, current
 * and locked states set in updateData. A click on the current checkpoint reuses a locally cached
 * paper when one with an end time exists and otherwise fetches questions; either path writes exam
 * parameters into the host activity's intent and asks HomeActivity to open the online exam view.
 */
package com.melreren.vocationaltraining.fragment.exam;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.db.PaperAnswerCacheDao;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.iview.IMasterQuestionView;
import com.melreren.vocationaltraining.iview.IMastersTourView;
import com.melreren.vocationaltraining.service.MasterQuestionService;
import com.melreren.vocationaltraining.service.MastersTourService;
import com.melreren.vocationaltraining.service.impl.MasterQuestionServiceImpl;
import com.melreren.vocationaltraining.service.impl.MastersTourServiceImpl;
import com.melreren.vocationaltraining.utils.JsonUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.ExamProgressStatusView;

import java.util.List;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_masters_tour)
public class MastersTourFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, IMastersTourView,
		IMasterQuestionView, View.OnClickListener {

	@ViewById
	SwipeRefreshLayout swipeRefreshLayout;
	@ViewById
	TextView headTitleText;

	// 大师巡回
	@ViewById
	TextView checkpointsTripText1, checkpointsTripText2, checkpointsTripText3,
			checkpointsTripText4, checkpointsTripText5, checkpointsTripText6,
			checkpointsTripText7, checkpointsTripText8, checkpointsTripText9,
			checkpointsTripText10, checkpointsTripText11, checkpointsTripText12;
	@ViewById
	ExamProgressStatusView checkpointsTripProgressStatusView1,
			checkpointsTripProgressStatusView2,
			checkpointsTripProgressStatusView3,
			checkpointsTripProgressStatusView4,
			checkpointsTripProgressStatusView5,
			checkpointsTripProgressStatusView6,
			checkpointsTripProgressStatusView7,
			checkpointsTripProgressStatusView8,
			checkpointsTripProgressStatusView9,
			checkpointsTripProgressStatusView10,
			checkpointsTripProgressStatusView11,
			checkpointsTripProgressStatusView12;

	/**
	 * Parallel arrays built in initView; index i in both refers to the same checkpoint, which
	 * updateData and onClick rely on.
	 */
	TextView[] checkpointsTripTexts;
	ExamProgressStatusView[] checkpointsTripProgressStatusViews;

	// 网络服务
	@Bean(MastersTourServiceImpl.class)
	MastersTourService mastersTourService;
	@Bean(MasterQuestionServiceImpl.class)
	MasterQuestionService masterQuestionService;

	PaperAnswerCacheDao paperAnswerCacheDao;

	/**
	 * Mode read from the intent's "i" extra; besides choosing the title, masterType + 6 is the
	 * exam type used for the paper cache and the intent extras.
	 */
	int masterType;
	/**
	 * Zero-based index of the current checkpoint, or -1 when no progress is loaded, which locks
	 * every checkpoint.
	 */
	int step;
	/**
	 * Master object from the last successful progress response; null until then and again after
	 * the view is destroyed, and onClick ignores clicks while it is null.
	 */
	JSONObject masterJsonObject;

	/**
	 * Set from the clicked view's title tag on every indexed click, even one that is then ignored.
	 */
	private String examTitle;// 考试标题

	public HomeActivity getHomeActivity() {
		return (HomeActivity) getActivity();
	}

	@AfterViews
	public void initView() {
		masterType = getBaseActivity().getIntentInt("i");
		String title = "形象大师";
		// Modes 2 to 6 pick their own title; 1 and any other value keep the default set above.
		if (masterType == 2) {
			title = "维保大师";
		} else if (masterType == 3) {
			title = "服务大师";
		} else if (masterType == 4) {
			title = "销售大师";
		} else if (masterType == 5) {
			title = "商品大师";
		} else if (masterType == 6) {
			title = "品牌大师";
		}
		headTitleText.setText(title);

		checkpointsTripTexts = new TextView[] { checkpointsTripText1,
				checkpointsTripText2, checkpointsTripText3,
				checkpointsTripText4, checkpointsTripText5,
				checkpointsTripText6, checkpointsTripText7,
				checkpointsTripText8, checkpointsTripText9,
				checkpointsTripText10, checkpointsTripText11,
				checkpointsTripText12 };

		checkpointsTripProgressStatusViews = new ExamProgressStatusView[] {
				checkpointsTripProgressStatusView1,
				checkpointsTripProgressStatusView2,
				checkpointsTripProgressStatusView3,
				checkpointsTripProgressStatusView4,
				checkpointsTripProgressStatusView5,
				checkpointsTripProgressStatusView6,
				checkpointsTripProgressStatusView7,
				checkpointsTripProgressStatusView8,
				checkpointsTripProgressStatusView9,
				checkpointsTripProgressStatusView10,
				checkpointsTripProgressStatusView11,
				checkpointsTripProgressStatusView12 };

		// Each label and status view gets its index as the plain tag and the label text under
		// tag_title, so a click on either yields the same index and exam title in onClick.
		for (int i = 0; i < checkpointsTripTexts.length; i++) {
			TextView textView = checkpointsTripTexts[i];
			textView.setOnClickListener(this);
			textView.setTag(i);
			textView.setTag(R.id.tag_title, textView.getText().toString());
			ExamProgressStatusView examProgressStatusView = checkpointsTripProgressStatusViews[i];
			examProgressStatusView.setOnClickListener(this);
			examProgressStatusView.setTag(i);
			examProgressStatusView.setTag(R.id.tag_title, textView.getText()
					.toString());
		}

		paperAnswerCacheDao = new PaperAnswerCacheDao(getBaseActivity());
		mastersTourService.init(this);
		masterQuestionService.init(this);
		swipeRefreshLayout.setOnRefreshListener(this);
		// Runs before any response arrives, so with masterJsonObject null every checkpoint starts
		// locked.
		updateData();

		// After 500 ms, if isResponseResult() holds, shows the refresh spinner and starts the same
		// load a pull-to-refresh does.
		swipeRefreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isResponseResult()) {
					swipeRefreshLayout.setRefreshing(true);
					onRefresh();
				}
			}
		}, 500);

	}

	/**
	 * Only requests progress; the result arrives in checkpointsProgressSuccess or
	 * checkpointsProgressError.
	 */
	public void loadData() {
		mastersTourService.checkpointsProgress(masterType);
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	@UiThread
	public void getQuestionListSuccess(JSONObject jsonObject) {
		cancelOperatingProgressDialog();
		// data.paper from the response becomes the exam paper, and its id becomes paperId.
		JSONObject paperJsonObject = TypeUtils.getJsonObject(jsonObject,
				"data", "paper");

		// Extras go onto the host activity's existing intent, not a new one, before the exam view
		// is opened.
		Intent intent = getBaseActivity().getIntent();
		// examType is the mode plus 6, so modes 1 to 6 map to "7" to "12". The paper cache in
		// onClick is looked up with the same masterType + 6, so both must change together.
		intent.putExtra("examType", String.valueOf(masterType + 6));
		intent.putExtra("paperId", TypeUtils.getJsonInteger(paperJsonObject,
				"id"));
		intent.putExtra("startTimeLong", System.currentTimeMillis());
		intent.putExtra("paperJsonObjectStr", paperJsonObject.toString());
		intent.putExtra("examTitle", examTitle);
		getHomeActivity().openOnlineExamFragment();
	}

	@Override
	@UiThread
	public void getQuestionListError(String error) {
		cancelOperatingProgressDialog();
		alertMessage(error);
	}

	/**
	 * Restates every checkpoint from step, e.g. step 3 marks indexes 0 to 2 passed, 3 current and
	 * 4 to 11 locked in the disabled font color; with no master object step is -1, so all twelve
	 * are locked.
	 */
	public void updateData() {
		if (masterJsonObject != null) {
			step = TypeUtils.getJsonInteger(masterJsonObject, "step");
		} else {
			step = -1;
		}

		// -3: passed, -2: current, -1: locked
		for (int i = 0; i < checkpointsTripProgressStatusViews.length; i++) {
			ExamProgressStatusView examProgressStatusView = checkpointsTripProgressStatusViews[i];
			TextView checkpointsTripText = checkpointsTripTexts[i];
			if (i < step) {
				examProgressStatusView.enable();
				checkpointsTripText.setTextColor(getResources().getColor(
						R.color.default_font_color));
				examProgressStatusView.setStatus(-3);
			} else if (i > step) {
				examProgressStatusView.disable();
				examProgressStatusView.setStatus(-1);
				checkpointsTripText.setTextColor(getResources().getColor(
						R.color.disable_font_color));
			} else {
				examProgressStatusView.enable();
				examProgressStatusView.setStatus(-2);
				checkpointsTripText.setTextColor(getResources().getColor(
						R.color.default_font_color));
			}
		}
	}

	@Override
	public void cancelLoadDataProgressDialog() {
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag instanceof Integer) {
			int indexTag = (Integer) v.getTag();
			examTitle = (String) v.getTag(R.id.tag_title);
			// Only the current checkpoint starts an exam; clicks on passed or locked ones, or
			// before progress loads, do nothing.
			if (masterJsonObject == null || indexTag != step) {
				return;
			}
		} else {
			return;
		}

		// The cache is queried under the same exam type as the intent extra; element 0 is the
		// stored paper JSON and element 1 its end time in milliseconds.
		List<String> returnData = paperAnswerCacheDao.findQuestionsByStatus(masterType
				+ 6);
		String localDataQuestions = null;
		long endTime = 0;
		if (returnData != null && returnData.size() >= 1) {
			localDataQuestions = returnData.get(0);
			try {
				// A one-element result makes get(1) throw, as does an unparsable end time; both
				// are caught and clear the cached paper, so questions are fetched again.
				endTime = Long.parseLong(returnData.get(1));
			} catch (Exception e) {
				localDataQuestions = null;
			}

		}

		if (localDataQuestions == null) {
			showOperatingProgressDialog("取题中...");
			// Passes the master id and the one-based checkpoint number, e.g. current index 3
			// requests checkpoint 4.
			masterQuestionService.getQuestionList(
					TypeUtils.getJsonInteger(masterJsonObject, "id"), step + 1);
		} else {
			JSONObject paperJsonObject = JsonUtils
					.getJsonObject(localDataQuestions);
			Intent intent = getBaseActivity().getIntent();
			intent.putExtra("examType", String.valueOf(masterType + 6));
			intent.putExtra("paperId", TypeUtils.getJsonInteger(
					paperJsonObject, "id"));
			long benginTime = System.currentTimeMillis();
			// Remaining time in whole seconds replaces the paper's duration: an end time 90 000 ms
			// from now gives 90.
			paperJsonObject.put("duration", (endTime - benginTime) / 1000);
			intent.putExtra("startTimeLong", System.currentTimeMillis());
			intent.putExtra("paperJsonObjectStr", paperJsonObject.toString());
			intent.putExtra("examTitle", examTitle);
			getHomeActivity().openOnlineExamFragment();
		}
	}

	public void enterExamPageClick() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 25 with result code 26 reloads progress; any other pair goes to the
		// superclass.
		if (requestCode == 25 && resultCode == 26) {
			swipeRefreshLayout.setRefreshing(true);
			onRefresh();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	@UiThread
	public void checkpointsProgressSuccess(JSONObject jsonObject) {
		// Stops the spinner before reading data.master; updateData then reflects the new step.
		cancelLoadDataProgressDialog();
		masterJsonObject = TypeUtils.getJsonObject(jsonObject, "data",
				"master");
		updateData();
	}

	@Override
	@UiThread
	public void checkpointsProgressError(String error) {
		cancelLoadDataProgressDialog();
		alertMessage(error);
	}

	@Override
	public void onDestroyView() {
		// Clears progress so a recreated view starts fully locked until a new response arrives.
		step = -1;
		masterJsonObject = null;
		super.onDestroyView();
	}

}
