/*
 * Runs one timed exam screen. The exam type extra picks an OnlineExamService, and the paper JSON
 * is loaded from the local answer cache, then from the questionJsonObject extra, and only then
 * from that service. The questions are shown in a ViewPager, and a one-second UI/background loop
 * counts down to endTime and submits when time runs out. paperJsonObject is the shared state: the
 * questions, answers, duration and card counts live in it, cards and answers mutate it, and
 * onDestroy saves it with endTime so a later visit resumes. After a submit succeeds or fails, the
 * screen deletes that cached paper and shows the result.
 */
package com.melreren.vocationaltraining.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.PaperQuestionListAdapter;
import com.melreren.vocationaltraining.db.PaperAnswerCacheDao;
import com.melreren.vocationaltraining.dialog.QuestionNumberListDialog;
import com.melreren.vocationaltraining.dialog.paper.CarryOutAnAssignmentAskDialog;
import com.melreren.vocationaltraining.dialog.paper.ExamHelpPopupWindow;
import com.melreren.vocationaltraining.fragment.ItemQuestionFragment;
import com.melreren.vocationaltraining.iview.IOnlineExamView;
import com.melreren.vocationaltraining.iview.IQuestionNumberView;
import com.melreren.vocationaltraining.iview.exam.IExamHelpView;
import com.melreren.vocationaltraining.service.OnlineExamService;
import com.melreren.vocationaltraining.service.exam.ExamHelpService;
import com.melreren.vocationaltraining.service.impl.OnlineCheckpointsExamServiceImpl_;
import com.melreren.vocationaltraining.service.impl.OnlineQuizExamServiceImpl_;
import com.melreren.vocationaltraining.service.impl.OnlineQuizzesExamServiceImpl_;
import com.melreren.vocationaltraining.service.impl.checkpoints_trip.CheckpointsTripSubmitAnswersServiceImpl_;
import com.melreren.vocationaltraining.service.impl.exam.ExamHelpServiceImpl;
import com.melreren.vocationaltraining.service.impl.limited.TimedAnswerServiceImpl_;
import com.melreren.vocationaltraining.utils.DateUtils;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.JsonUtils;
import com.melreren.vocationaltraining.utils.LogUtils;
import com.melreren.vocationaltraining.utils.QuestionUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.QuestionNumberItemView;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 练习题
 * 
 * 
 */
@EActivity(R.layout.activity_online_exam)
public class OnlineExamActivity extends BaseActivity implements IOnlineExamView, ViewPager.OnPageChangeListener, IQuestionNumberView, IExamHelpView {

	@ViewById
	TextView headTitleText, examTimeTextView, examQuestionCountTextView, examHelpTextView, examCarryOutAnAssignmentText;
	@ViewById
	ViewPager viewPager;
	/**
	 * Keys the answer cache and is passed to every service call for loading, submitting and using
	 * cards.
	 */
	@Extra
	int paperId;
	@Extra
	String examTitle, examType, questionJsonObject;
	// 当前答案
	String localAnswersContent;
	/**
	 * currPosition is the current ViewPager page. examTypeInt is the parsed exam type, or -1 when
	 * examType is not a number.
	 */
	int currPosition, examTypeInt;
	/**
	 * Holds the questions, their answers, "duration" in seconds and the remaining card counts; it
	 * is what onDestroy caches.
	 */
	JSONObject paperJsonObject;
	PaperQuestionListAdapter paperQuestionListAdapter;
	OnlineExamService onlineExamService;
	JSONArray questionJsonArray;
	Date startTimeDate;
	/**
	 * All three are epoch milliseconds. endTime is always derived as startTime plus the paper's
	 * duration.
	 */
	long startTime, endTime, carryOutAnAssignmentTime;
	// 提示卡可以使用的次数
	int alertCardAvailableCount = 3;
	// 加时卡可以使用的次数
	int overtimeCardCount = 3;
	// 当前使用的道具
	// 1->加时卡 2->提示卡
	int itemId;
	QuestionNumberListDialog questionNumberListDialog;
	PaperAnswerCacheDao paperAnswerCacheDao;
	CarryOutAnAssignmentAskDialog carryOutAnAssignmentAskDialog;
	@Bean(ExamHelpServiceImpl.class)
	ExamHelpService examHelpService;
	ExamHelpPopupWindow examHelpPopupWindow;
	SimpleDateFormat simpleDateFormat;
	// 是否交卷
	boolean isCarryOutAnAssignment;

	@AfterViews
	public void initView() {
		headTitleText.setText(examTitle);
		System.out.println("---paperId=" + paperId);
		System.out.println("---examType=" + examType);
		System.out.println("---questionJsonObject=" + questionJsonObject);
		examHelpService.init(this);
		paperAnswerCacheDao = new PaperAnswerCacheDao(this);
		try {
			// A null or non-numeric type becomes -1, which matches no branch below and so closes
			// the screen with an error.
			examTypeInt = Integer.parseInt(examType);
		} catch (Exception ex) {
			examTypeInt = -1;
			examType = "-1";
		}
		if ("1".equals(examType)) {
			// 练习卷
			onlineExamService = OnlineQuizzesExamServiceImpl_.getInstance_(this);
		} else if ("2".equals(examType) || "3".equals(examType)) {
			onlineExamService = OnlineQuizExamServiceImpl_.getInstance_(this);
		} else if ("7".equals(examType) || "8".equals(examType) || "9".equals(examType) || "10".equals(examType) || "11".equals(examType) || "12".equals(examType)) {
			onlineExamService = OnlineCheckpointsExamServiceImpl_.getInstance_(this);
			startTimeDate = new Date(getIntentLong("startTimeLong", System.currentTimeMillis()));
			paperJsonObject = JsonUtils.getJsonObject(getIntentString("paperJsonObjectStr"));
			if (paperJsonObject == null) {
				alertMessage("参数错误,无法考试");
				backClick();
				return;
			}
		} else if ("5".equals(examType)) {
			onlineExamService = TimedAnswerServiceImpl_.getInstance_(this);
		} else if ("6".equals(examType)) {
			onlineExamService = CheckpointsTripSubmitAnswersServiceImpl_.getInstance_(this);
			startTimeDate = new Date(getIntentLong("startTimeLong", System.currentTimeMillis()));
			paperJsonObject = JsonUtils.getJsonObject(getIntentString("paperJsonObjectStr"));
			if (paperJsonObject == null) {
				alertMessage("参数错误,无法考试");
				backClick();
				return;
			}
		} else {
			alertMessage("参数错误,无法考试");
			backClick();
			return;
		}
		// Reached only when a service was chosen; every failing branch above returns first.
		onlineExamService.init(this);
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (startTimeDate == null) {
			String startTimeStr = getIntentString("startTime");
			if (startTimeStr != null && !"".equals(startTimeStr)) {
				try {
					startTimeDate = simpleDateFormat.parse(startTimeStr);
				} catch (Exception ex) {
					startTimeDate = new Date();
					ErrorUtils.outErrorLog(ex);
				}
			}
		}
		startTimeDate = new Date();
		// The countdown starts from now unless loadData finds a cached paper and moves startTime
		// back.
		startTime = startTimeDate.getTime();
		isCarryOutAnAssignment = false;
		// Registered before loading so the first page selection already updates the question
		// counter.
		viewPager.setOnPageChangeListener(this);
		loadData();
	}

	public void loadData() {
		// 先读取答案信息
		try {
			localAnswersContent = null;
			JSONObject answersJsonObject = null;
			// A cached entry exists only if an earlier visit was closed without submitting.
			answersJsonObject = paperAnswerCacheDao.getPaperQuestionJsonObject(String.valueOf(paperId));
			if (answersJsonObject != null) {
				paperJsonObject = TypeUtils.getJsonObject(answersJsonObject, "paperQuestions");
				localAnswersContent = String.valueOf(paperJsonObject);
				endTime = TypeUtils.getJsonLong(answersJsonObject, "endTime");
				// Rebuilds startTime so refreshData derives the same endTime, e.g. a saved endTime
				// of 5,000,000 ms with a duration of 1800 s gives startTime 3,200,000.
				startTime = endTime - TypeUtils.getJsonInteger(paperJsonObject, "duration", 0) * 1000;
			}
		} catch (Exception ex) {
			ErrorUtils.outErrorLog(ex);
		}
		if (localAnswersContent != null && !"".equals(localAnswersContent)) {
			JSONObject answersJsonObject = JsonUtils.getJsonObject(localAnswersContent);
			if (answersJsonObject != null) {
				// Reparsing the saved string makes paperJsonObject a fresh object built from the
				// cached text.
				paperJsonObject = answersJsonObject;
			}
		}
		if (paperJsonObject == null) {
			if (questionJsonObject != null) {
				paperJsonObject = JsonUtils.getJsonObject(this.questionJsonObject);
			}
		}
		if (paperJsonObject == null) {
			// The service answers through responseSuccess or responseError, which then call
			// refreshData.
			onlineExamService.getQuestionList(paperId);
		} else {
			refreshData();
		}
	}

	@Click(R.id.loadMoreQuestioinButton)
	public void loadMoreQuestioinClick() {
		if (questionNumberListDialog == null) {
			questionNumberListDialog = new QuestionNumberListDialog(this);
		}
		questionNumberListDialog.show();
		questionNumberListDialogRefreshData();
	}

	/**
	 * Counts the questions whose questionStatus is 1 and passes that count to the dialog; it does
	 * nothing while the dialog is hidden.
	 */
	public void questionNumberListDialogRefreshData() {
		if (questionNumberListDialog != null && questionNumberListDialog.isShowing()) {
			int currCount = 0;
			for (int index = 0; index < TypeUtils.getJsonArraySize(questionJsonArray); index++) {
				if (TypeUtils.getJsonInteger(TypeUtils.getJsonObject(questionJsonArray, index), "questionStatus", 0) == 1) {
					currCount++;
				}
			}
			questionNumberListDialog.refreshData(this, currCount);
		}
	}

	@Click(R.id.nextQuestionButton)
	public void nextQuestion() {
		// The last adapter page has no next question, so the pager is not moved past it; nor is
		// there one while the questions are loading.
		if (paperQuestionListAdapter == null || currPosition == paperQuestionListAdapter.getCount() - 1) {
			System.out.println("---当前没有下一题！");
			alertMessage("当前没有下一题！");
		} else {
			System.out.println("---nextQuestion=" + currPosition);
			viewPager.setCurrentItem(currPosition + 1);
		}
	}

	@Click(R.id.examCarryOutAnAssignmentText)
	public void examCarryOutAnAssignmentClick() {
		// The third argument equals the name of examCarryOutAnAssignment, so keep the two in step
		// when renaming.
		showConfirmCancelAskDialog("是否交卷？", null, "examCarryOutAnAssignment");
	}

	public void examCarryOutAnAssignment() {
		// The flag is set before the request, so the timer expiring and a confirmed click cannot
		// both submit.
		if (!isCarryOutAnAssignment) {
			if (isResponseResult()) {
				isCarryOutAnAssignment = true;
				String answers = QuestionUtils.getAnswers(questionJsonArray);
				LogUtils.println("answers=" + answers);
				showOperatingProgressDialog("交卷中...");
				carryOutAnAssignmentTime = System.currentTimeMillis();
				// Caps the reported finishing time at the deadline, e.g. a submit at 5,000,400 ms
				// with endTime 5,000,000 ms is recorded as 5,000,000 ms.
				if (carryOutAnAssignmentTime >= endTime) {
					carryOutAnAssignmentTime = endTime;
				}
				// A null answer string is sent as an empty one.
				onlineExamService.submitAnswers(paperId, (answers == null) ? "" : answers);
			}
		}
	}

	@UiThread
	@Override
	public void responseSuccess(JSONObject jsonObject) {
		cancelLoadDataProgressDialog();
		paperJsonObject = TypeUtils.getJsonObject(jsonObject, "data", "paper");
		refreshData();
	}

	/**
	 * Called once the paper is known, whether it came from the cache, an extra or the service. The
	 * card counts fall back to 3 when the paper lacks them.
	 */
	public void refreshData() {
		endTime = startTime + TypeUtils.getJsonInteger(paperJsonObject, "duration", 0) * 1000;
		alertCardAvailableCount = TypeUtils.getJsonInteger(paperJsonObject, "alertCardAvailableCount", 3);
		overtimeCardCount = TypeUtils.getJsonInteger(paperJsonObject, "overtimeCardCount", 3);
		questionJsonArray = TypeUtils.getJsonArray(paperJsonObject, "questions");
		if (questionNumberListDialog != null && questionNumberListDialog.isShowing()) {
			questionNumberListDialog.refreshData(this, 0);
		}
		System.out.println("---paperQuestionListAdapter=" + paperQuestionListAdapter);
		System.out.println("---questionJsonArray=" + questionJsonArray);
		// The adapter is built only on the first call; later calls keep the existing one.
		if (paperQuestionListAdapter == null) {
			paperQuestionListAdapter = new PaperQuestionListAdapter(getSupportFragmentManager(), questionJsonArray);
			viewPager.setAdapter(paperQuestionListAdapter);
		}
		viewPager.setCurrentItem(0);
		examQuestionCountTextView.setText("1/" + TypeUtils.getJsonArraySize(questionJsonArray));
		// Starts the countdown loop.
		updateTimingUI();
	}

	@Click(R.id.examHelpTextView)
	public void examHelpClick() {
		if (examHelpPopupWindow == null) {
			examHelpPopupWindow = new ExamHelpPopupWindow(this);
		}
		examHelpPopupWindow.show(examHelpTextView);
	}

	public void examAlertClick() {
		// A question's optionsCard array marks that a hint was already used on it. This method
		// only asks for confirmation, and examHelpOperating makes the request.
		if (alertCardAvailableCount <= 0) {
			alertMessage("一次考试只支持3次提示卡");
		} else if (questionJsonArray != null) {
			JSONObject jsonObject = TypeUtils.getJsonObject(questionJsonArray, currPosition);
			// 是否已经使用过提示卡
			JSONArray optionsCard = TypeUtils.getJsonArray(jsonObject, "optionsCard");
			if (optionsCard == null) {
				// itemId tells examHelpOperating and propsCardSuccess which card is being bought.
				// A missing multiple flag is treated as a multiple-choice question.
				itemId = 2;
				// multiple=true 多选题,提示正确答案
				// multiple=false 单选和判断,排除一个错误答案
				boolean multiple = TypeUtils.getJsonBoolean(jsonObject, "multiple", true);
				if (multiple) {
					showConfirmCancelAskDialog("你将消耗10积分，提示一个正确答案，本次考试您还可以使用" + alertCardAvailableCount + "次。", "examHelpOperating");
				} else {
					showConfirmCancelAskDialog("你将消耗10积分，排除一个错误答案，本次考试您还可以使用" + alertCardAvailableCount + "次。", "examHelpOperating");
				}
			} else {
				alertMessage("当前题已经用过提示卡");
			}
		}
	}

	public void examHelpOperating() {
		showOperatingProgressDialog("获取数据");
		// Uses the question at currPosition; the response is handled in propsCardSuccess or
		// propsCardError.
		JSONObject jsonObject = TypeUtils.getJsonObject(questionJsonArray, currPosition);
		int questionId = TypeUtils.getJsonInteger(jsonObject, "id");
		examHelpService.getPropsCard(paperId, itemId, questionId);
	}

	public void examOvertimeCardClick() {
		// itemId is set even when no overtime cards remain, but the request is only offered if one
		// does.
		itemId = 1;
		if (overtimeCardCount <= 0) {
			alertMessage("一堂考试只能用3次延时卡");
		} else {
			showConfirmCancelAskDialog("你将消耗10积分，获得60秒的加时，本次考试您还可以使用" + overtimeCardCount + "次。", "examHelpOperating");
		}
	}

	@UiThread
	@Override
	public void propsCardSuccess(JSONObject jsonObject) {
		cancelOperatingProgressDialog();
		JSONObject dataObject = TypeUtils.getJsonObject(jsonObject, "data");
		if (itemId == 1) {
			// 加时卡
			long durationTime = TypeUtils.getJsonInteger(dataObject, "duration", 0) * 1000;
			endTime = startTime + durationTime;
			// Writing the duration and count back into the paper lets a restored cache rebuild the
			// extended endTime and the remaining cards.
			paperJsonObject.put("duration", durationTime / 1000);
			overtimeCardCount--;
			paperJsonObject.put("overtimeCardCount", overtimeCardCount);
			alertMessage("加时卡使用成功");
		} else {
			JSONObject questionObject = TypeUtils.getJsonObject(questionJsonArray, currPosition);
			JSONArray optionsCard = null;
			// multiple=true 多选题,提示正确答案
			// multiple=false 单选和判断,排除一个错误答案
			boolean multiple = TypeUtils.getJsonBoolean(questionObject, "multiple", true);
			if (multiple) {
				optionsCard = TypeUtils.getJsonArray(dataObject, "correctOptions");
			} else {
				optionsCard = TypeUtils.getJsonArray(dataObject, "incorrectOptions");
			}
			// Storing the options on the question both lets the fragment show them and blocks a
			// second hint on this question.
			questionObject.put("optionsCard", optionsCard);
			alertCardAvailableCount--;
			paperJsonObject.put("alertCardAvailableCount", alertCardAvailableCount);
			ItemQuestionFragment currFragment = paperQuestionListAdapter.getCurrentFragment();
			if (currFragment != null) {
				currFragment.updateData();
			}
			alertMessage("提示卡使用成功");
		}
	}

	@UiThread
	@Override
	public void propsCardError(String error) {
		cancelOperatingProgressDialog();
		alertMessage(error);
	}

	// 开始定时器
	@Background
	public void startTiming() {
		try {
			Thread.sleep(1000);
			// 更新UI
			updateTimingUI();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// 更新定时器UI
	@UiThread
	public void updateTimingUI() {
		// A screen that is closing neither counts down nor submits.
		if (!isResponseResult()) {
			return;
		}
		long currDateTime = System.currentTimeMillis();
		if (currDateTime >= endTime) {
			// 结束
			examTimeTextView.setText("00:00");
			examCarryOutAnAssignment();
		} else {
			// 显示剩余时间
			long intervalDateSecond = (endTime - currDateTime) / 1000;
			// Minutes are not capped at 59: 3700 s left shows "61:40", and 125 s shows "02:05".
			long minutes = intervalDateSecond / 60;
			long seconds = intervalDateSecond % 60;
			examTimeTextView.setText((minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds);
			// The loop stops on its own once endTime is reached, because the expired branch does
			// not reschedule.
			startTiming();
		}
	}

	@UiThread
	@Override
	public void responseError(String error) {
		cancelLoadDataProgressDialog();
		alertMessage(error);
	}

	@UiThread
	@Override
	public void submitAnswersSuccess(JSONObject jsonObject) {
		// Setting the flag again here keeps onDestroy from re-caching a paper that was already
		// submitted.
		isCarryOutAnAssignment = true;
		cancelOperatingProgressDialog();
		showCarryOutAnAssignmentAskDialog(jsonObject);
		// Removes the cached paper so the next visit loads the paper afresh.
		deleteCurrPaper();
	}

	// 显示提交答案提示
	public void showCarryOutAnAssignmentAskDialog(JSONObject jsonObject) {
		JSONObject resultJsonObject = TypeUtils.getJsonObject(jsonObject, "result");
		int correct = TypeUtils.getJsonInteger(resultJsonObject, "correct", 0);
		int incorrect = TypeUtils.getJsonInteger(resultJsonObject, "incorrect", 0);
		int award = TypeUtils.getJsonInteger(resultJsonObject, "award", 0);
		int score = TypeUtils.getJsonInteger(resultJsonObject, "score", 0);
		int unanswered = TypeUtils.getJsonInteger(resultJsonObject, "unanswered", 0);
		int experience = TypeUtils.getJsonInteger(resultJsonObject, "experience", 0);
		StringBuffer carryOutAnAssignmentAskValue = new StringBuffer();
		carryOutAnAssignmentAskValue.append("得分" + score + "分");
		carryOutAnAssignmentAskValue.append("\n");
		// Elapsed time runs from startTime to the capped submit time recorded in
		// examCarryOutAnAssignment.
		carryOutAnAssignmentAskValue.append("用时" + DateUtils.getHourAndMinuteAndSecond(startTime, carryOutAnAssignmentTime));
		carryOutAnAssignmentAskValue.append("\n");
		carryOutAnAssignmentAskValue.append("答对" + correct + "题");
		carryOutAnAssignmentAskValue.append("\n");
		carryOutAnAssignmentAskValue.append("答错" + incorrect + "题");
		carryOutAnAssignmentAskValue.append("\n");
		carryOutAnAssignmentAskValue.append("未答" + unanswered + "题");
		carryOutAnAssignmentAskValue.append("\n");
		carryOutAnAssignmentAskValue.append("获得积分" + award);
		carryOutAnAssignmentAskValue.append("\n");
		carryOutAnAssignmentAskValue.append("获得经验值" + experience);
		// The pass or fail line is shown only for types 6 to 12, the types served by the
		// checkpoint services.
		if (examTypeInt >= 6 && examTypeInt <= 12) {
			boolean passed = TypeUtils.getJsonBoolean(resultJsonObject, "passed", false);
			carryOutAnAssignmentAskValue.append("\n");
			if (passed) {
				carryOutAnAssignmentAskValue.append("恭喜您，通过了！");
			} else {
				carryOutAnAssignmentAskValue.append("没有通过，加油！");
			}
		}
		carryOutAnAssignmentAskValue.append("\n");
		carryOutAnAssignmentAskValue.append("\n");
		carryOutAnAssignmentAskValue.append("感谢您的参与！");
		if (carryOutAnAssignmentAskDialog == null) {
			carryOutAnAssignmentAskDialog = new CarryOutAnAssignmentAskDialog(this);
		}
		carryOutAnAssignmentAskDialog.show();
		carryOutAnAssignmentAskDialog.setContentValue(carryOutAnAssignmentAskValue.toString());
	}

	public void carryOutAnAssignmentAskDialogDetermine() {
		// Closes the exam with result code 26 for the calling screen.
		setResult(26);
		finish();
	}

	@UiThread
	@Override
	public void submitAnswersError(String error) {
		// Even on failure the attempt counts as handed in: the cache is deleted, nothing is saved
		// in onDestroy, and the screen closes.
		isCarryOutAnAssignment = true;
		cancelOperatingProgressDialog();
		alertMessage(error);
		deleteCurrPaper();
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		int totalCount = TypeUtils.getJsonArraySize(questionJsonArray);
		currPosition = position;
		// With positions below the question count the remainder changes nothing: position 4 of 10
		// shows "5/10".
		examQuestionCountTextView.setText((currPosition % totalCount + 1) + "/" + totalCount);
	}

	@Override
	public int getCount() {
		return TypeUtils.getJsonArraySize(questionJsonArray);
	}

	@Override
	public void itemClick(int index) {
		int totalCount = TypeUtils.getJsonArraySize(questionJsonArray);
		if (currPosition % totalCount != index) {
			// Moves to the page with the chosen remainder within the same block of pages: with 10
			// questions, currPosition 13 and index 7 gives 13 - (3 - 7) = 17.
			currPosition -= currPosition % totalCount - index;
			viewPager.setCurrentItem(currPosition);
			questionNumberListDialogRefreshData();
		}
	}

	@Override
	public void loadItemData(int index, QuestionNumberItemView questionNumberItemView) {
		int totalCount = TypeUtils.getJsonArraySize(questionJsonArray);
		// The current question is flagged so the number list can mark it.
		questionNumberItemView.loadData(index, TypeUtils.getJsonObject(questionJsonArray, index), (currPosition % totalCount == index));
	}

	// 删除当前试卷
	public void deleteCurrPaper() {
		try {
			// Deletes only when this visit restored a cached paper, since localAnswersContent is
			// set only in that case.
			if (localAnswersContent != null) {
				paperAnswerCacheDao.delete(paperId);
			}
		} catch (Exception ex) {
			ErrorUtils.outErrorLog(ex);
		}
	}

	@Override
	protected void onDestroy() {
		if (questionNumberListDialog != null) {
			questionNumberListDialog.cancel();
		}
		// 保存当前答案
		if (!isCarryOutAnAssignment) {
			try {
				// Type 5 exams are never cached, so leaving one discards its progress.
				if (!"5".equals(examType)) {
					if (paperAnswerCacheDao != null && paperJsonObject != null) {
						int intExamType = 0;
						try {
							// If parsing fails the type is stored as 0.
							intExamType = Integer.parseInt(examType);
						} catch (Exception ex) {
						}
						paperAnswerCacheDao.save(paperId, paperJsonObject.toString(), endTime, intExamType);
					}
				}
			} catch (Exception ex) {
				ErrorUtils.outErrorLog(ex);
			}
		}
		// Kept in its own try, so a failed save neither skips this step nor prevents
		// super.onDestroy from running.
		try {
			if (paperAnswerCacheDao != null) {
				paperAnswerCacheDao.delete();
			}
		} catch (Exception ex) {
			ErrorUtils.outErrorLog(ex);
		}
		super.onDestroy();
	}
}
