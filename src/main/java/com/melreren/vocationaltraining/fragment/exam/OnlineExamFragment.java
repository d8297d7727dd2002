/*
 * Runs one timed online exam paper inside a swipeable question pager. initView reads the intent
 * and picks an OnlineExamService by exam type. loadData then takes the paper from the local answer
 * cache, the intent or the service, and refreshData builds the pager and the start/end times. A
 * loop between updateTimingUI and startTiming redraws the countdown every second until submission
 * sets isCarryOutAnAssignment. Hint and overtime cards go through examHelpService, and an
 * unsubmitted paper is cached with its endTime in onDestroyView so a later open can resume it.
 */
package com.melreren.vocationaltraining.fragment.exam;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.PaperQuestionListAdapter;
import com.melreren.vocationaltraining.db.PaperAnswerCacheDao;
import com.melreren.vocationaltraining.dialog.QuestionNumberListDialog;
import com.melreren.vocationaltraining.dialog.paper.CarryOutAnAssignmentAskDialog;
import com.melreren.vocationaltraining.dialog.paper.ExamHelpPopupWindow;
import com.melreren.vocationaltraining.fragment.BaseFragment;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_online_exam)
public class OnlineExamFragment extends BaseFragment implements
		IOnlineExamView,ViewPager.OnPageChangeListener,IQuestionNumberView,IExamHelpView {
	
	CarryOutAnAssignmentAskDialog carryOutAnAssignmentAskDialog;

	@ViewById
	TextView headTitleText;
	@ViewById
	TextView examQuestionCountTextView;
	@ViewById
	TextView examTimeTextView;
	@ViewById
	TextView examCarryOutAnAssignmentText;
	@ViewById
	TextView examHelpTextView;
    @ViewById
    ViewPager viewPager;
	
	PaperQuestionListAdapter paperQuestionListAdapter;
	
    /**
     * Live question list taken from paperJsonObject; answer state and hint options are written
     * into these same objects, so saving paperJsonObject also saves the answers.
     */
    JSONArray questionJsonArray;
    
    String questionJsonObject;
    int paperId;
    
    String examType;
    int examTypeInt;
    
    /**
     * Whole paper, holding duration in seconds, card counts and questions; it is what
     * onDestroyView writes to the cache.
     */
    JSONObject paperJsonObject;
    
    Date startTimeDate;
    
    /**
     * Set once answers go out, or once submitting has failed. It stops the countdown loop, blocks
     * a second submit and skips the cache save on destroy.
     */
    boolean isCarryOutAnAssignment;
    
    OnlineExamService onlineExamService;
    
    QuestionNumberListDialog questionNumberListDialog;
    
    @Bean(ExamHelpServiceImpl.class)
    ExamHelpService examHelpService;
    
    ExamHelpPopupWindow examHelpPopupWindow;
    
    int alertCardAvailableCount=3;//剩余提示卡可用次数
    int overtimeCardCount=3;//剩余加时卡可用次数
    
    String localAnswersContent;
    PaperAnswerCacheDao paperAnswerCacheDao;
    
	@AfterViews
	public void initView(){
		examType=getBaseActivity().getIntentString("examType");
		questionJsonObject=getBaseActivity().getIntentString("questionJsonObject");
		paperId=getBaseActivity().getIntentInt("paperId");
		String title=getBaseActivity().getIntentString("examTitle");
		headTitleText.setText(title);
		System.out.println("---paperId="+paperId);
		System.out.println("---examType="+examType);
		System.out.println("---questionJsonObject="+questionJsonObject);
		examHelpService.init(this);
		paperAnswerCacheDao=new PaperAnswerCacheDao(getBaseActivity());
		try{
			// A type that is not a number becomes "-1", which matches none of the branches below
			// and so ends in the error exit.
			examTypeInt=Integer.parseInt(this.examType);
		}catch(Exception e){
			examTypeInt=-1;
			examType="-1";
		}
		// Type "1" uses the quizzes service, "2"/"3" the quiz service, "5" the timed service, "6"
		// the trip service and "7" to "12" the checkpoints service; any other value, such as "4",
		// leaves the screen.
		if("1".equals(examType)){
			onlineExamService=OnlineQuizzesExamServiceImpl_.getInstance_(getContext());
		}else if("2".equals(examType) || "3".equals(examType)){
			onlineExamService=OnlineQuizExamServiceImpl_.getInstance_(getContext());
		}else if("7".equals(examType) || "8".equals(examType) || "9".equals(examType)
				|| "10".equals(examType) || "11".equals(examType) || "12".equals(examType)){
			onlineExamService=OnlineCheckpointsExamServiceImpl_.getInstance_(getContext());
			// Checkpoint types also need the paper JSON from the intent; without it the exam
			// cannot run, so the screen backs out before onlineExamService.init is reached.
			startTimeDate=new Date(getBaseActivity().getIntentLong("startTimeLong", System.currentTimeMillis()));
			paperJsonObject=JsonUtils.getJsonObject(getBaseActivity().getIntentString("paperJsonObjectStr"));
			if(paperJsonObject==null){
				this.alertMessage("参数错误,无法考试");
				getBaseActivity().backClick();
				return;
			}
		}else if("5".equals(examType)){
			onlineExamService=TimedAnswerServiceImpl_.getInstance_(getContext());
		}else if("6".equals(examType)){
			onlineExamService=CheckpointsTripSubmitAnswersServiceImpl_.getInstance_(getContext());
			startTimeDate=new Date(getBaseActivity().getIntentLong("startTimeLong", System.currentTimeMillis()));
			paperJsonObject=JsonUtils.getJsonObject(getBaseActivity().getIntentString("paperJsonObjectStr"));
			if(paperJsonObject==null){
				this.alertMessage("参数错误,无法考试");
				getBaseActivity().backClick();
				return;
			}
		}else{
			//未知类型
			this.alertMessage("参数错误,无法考试");
			getBaseActivity().backClick();
			return;
		}
		onlineExamService.init(this);
		simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Only when no start time came in as a long does this try the "startTime" string in
		// yyyy-MM-dd HH:mm:ss form; on a parse error it falls back to now.
		if(startTimeDate==null){
			String startTimeStr=getBaseActivity().getIntentString("startTime");
			if(startTimeStr!=null && !"".equals(startTimeStr)){
				try{
					startTimeDate=simpleDateFormat.parse(startTimeStr);
				}catch(Exception e){
					startTimeDate=new Date();
					ErrorUtils.outErrorLog(e);
				}
			}
		}
		startTimeDate=new Date();
		// startTime is kept in epoch milliseconds; refreshData adds the paper duration to it to
		// get endTime.
		startTime=startTimeDate.getTime();
		
		isCarryOutAnAssignment=false;
		
		// Page changes update currPosition, which the hint card, next button and number list all
		// read.
		viewPager.setOnPageChangeListener(this);
		this.loadData();
	}
	
	/**
	 * Paper source in order of priority: the local cache for this paperId, then the
	 * questionJsonObject intent string, then a server request whose answer arrives in
	 * responseSuccess.
	 */
	public void loadData(){
		try{
			localAnswersContent=null;
			JSONObject returnJsonObject=paperAnswerCacheDao.getPaperQuestionJsonObject(String.valueOf(paperId));
			if(returnJsonObject!=null){
				paperJsonObject=TypeUtils.getJsonObject(returnJsonObject,"paperQuestions");
				localAnswersContent=String.valueOf(paperJsonObject);
				// A cached paper keeps its old deadline. For example, cached endTime 1,000,000 and
				// duration 600 give startTime 400,000, and refreshData then adds 600,000 back to
				// reach the same endTime.
				endTime=TypeUtils.getJsonLong(returnJsonObject,"endTime");
				startTime=endTime-TypeUtils.getJsonInteger(paperJsonObject, "duration", 0)*1000;
			}
		}catch(Exception e){
			ErrorUtils.outErrorLog(e);
		}
		// Non-null localAnswersContent also marks the paper as cached, which later lets
		// deleteCurrPaper remove the cache row.
		if(localAnswersContent!=null && !"".equals(localAnswersContent)){
			JSONObject jsonObject=JsonUtils.getJsonObject(localAnswersContent);
			if(jsonObject!=null){
				paperJsonObject=jsonObject;
			}
		}
		if(paperJsonObject==null && questionJsonObject!=null){
			paperJsonObject=JsonUtils.getJsonObject(questionJsonObject);
		}
		if(paperJsonObject==null){
			//也许Activity跳转直接传了试卷ID,没有传试卷数据
			onlineExamService.getQuestionList(paperId);
		}else{
			this.refreshData();
		}
	}
	
    @Click({R.id.loadMoreQuestioinImageView})
    public void loadMoreQuestioinClick(){
    	if(questionNumberListDialog==null){
    		questionNumberListDialog=new QuestionNumberListDialog(getContext());
    	}
    	questionNumberListDialog.show();
    	this.questionNumberListDialogRefreshData();
    }
    
    /**
     * Counts as answered only questions whose questionStatus is 1; a missing status counts as 0.
     * It does nothing unless the dialog is showing.
     */
    public void questionNumberListDialogRefreshData(){
    	if(questionNumberListDialog!=null && questionNumberListDialog.isShowing()){
        	int answeredCount=0;
        	for(int i=0;i<TypeUtils.getJsonArraySize(questionJsonArray);i++){
        		JSONObject qJsonObject=TypeUtils.getJsonObject(questionJsonArray, i);
        		int qStatus=TypeUtils.getJsonInteger(qJsonObject, "questionStatus", 0);
        		if(qStatus==1){
        			answeredCount++;
        		}
        	}
        	questionNumberListDialog.refreshData(this, answeredCount);
    	}
    }
    
    @Click({R.id.nextQuestionImageView})
    public void nextQuestion(){
    	// On the last page, or while the questions load, this shows a message instead of moving.
    	if(paperQuestionListAdapter==null || currPosition==(paperQuestionListAdapter.getCount()-1)){
    		System.out.println("---当前没有下一题！");
    		this.alertMessage("当前没有下一题！");
    	}else{
    		System.out.println("---nextQuestion="+currPosition);
    		viewPager.setCurrentItem(currPosition+1);
    	}
    }
    

	@Click({R.id.examCarryOutAnAssignmentLinearLayout})
	public void examCarryOutAnAssignmentClick(){
		// The confirm action is passed as the string "examCarryOutAnAssignment", so that string
		// has to keep matching the method name below.
		this.showConfirmCancelAskDialog("是否交卷？",null,"examCarryOutAnAssignment");
	}
	
	/**
	 * Reached from the confirm dialog and from the countdown when time runs out. The flag is set
	 * before the request goes out, so a second call while submitting does nothing.
	 */
	public void examCarryOutAnAssignment(){
		if(!isCarryOutAnAssignment && this.isResponseResult()){
			isCarryOutAnAssignment=true;
			String answers=QuestionUtils.getAnswers(questionJsonArray);
			LogUtils.println("answers="+answers);
			this.showOperatingProgressDialog("交卷中...");
			// The submit time is capped at endTime, so the time shown as used never goes past the
			// paper duration.
			carryOutAnAssignmentTime=System.currentTimeMillis();
			if(carryOutAnAssignmentTime>=endTime){
				carryOutAnAssignmentTime=endTime;
			}
			// An empty answer string is sent when no question was answered.
			onlineExamService.submitAnswers(paperId,(answers==null?"":answers));
		}
	}
	
	@Override
	@UiThread
	public void responseSuccess(JSONObject jsonObject) {
		this.cancelLoadDataProgressDialog();
		// A paper fetched from the server is read from data.paper of the response.
		paperJsonObject=TypeUtils.getJsonObject(jsonObject,"data","paper");
		this.refreshData();
	}
	
    long endTime;
    long startTime;
    int currPosition;
    SimpleDateFormat simpleDateFormat;
    long carryOutAnAssignmentTime;
    
	public void refreshData() {
		// endTime is startTime plus duration in seconds times 1000; a missing duration gives 0, so
		// the countdown ends at once.
		endTime=startTime+TypeUtils.getJsonInteger(paperJsonObject, "duration", 0)*1000;
		// Card counts come from the paper, which keeps them across a cached resume; a missing
		// value gives 3.
		alertCardAvailableCount=TypeUtils.getJsonInteger(paperJsonObject, "alertCardAvailableCount", 3);
		overtimeCardCount=TypeUtils.getJsonInteger(paperJsonObject, "overtimeCardCount", 3);
		questionJsonArray=TypeUtils.getJsonArray(paperJsonObject, "questions");
		
		if(questionNumberListDialog!=null && questionNumberListDialog.isShowing()){
			questionNumberListDialog.refreshData(this,0);
		}
		
		System.out.println("---paperQuestionListAdapter="+paperQuestionListAdapter);
		System.out.println("---questionJsonArray="+questionJsonArray);
		
		// The adapter is built only once, so a later refresh does not give it the new question
		// array.
		if(paperQuestionListAdapter==null){
			paperQuestionListAdapter=new PaperQuestionListAdapter(getChildFragmentManager(),questionJsonArray);
			viewPager.setAdapter(paperQuestionListAdapter);
		}
		viewPager.setCurrentItem(0);
		// The counter starts at "1/n" because the pager is reset to the first question just above.
		examQuestionCountTextView.setText("1/"+TypeUtils.getJsonArraySize(questionJsonArray));
		// Starts the one-second countdown loop.
		this.updateTimingUI();
	}
	
	@Background
	public void startTiming(){
		// Sleeps on a background thread and then hands back to updateTimingUI, which schedules the
		// next tick. The loop ends once answers are submitted or isResponseResult turns false.
		if(!this.isCarryOutAnAssignment && this.isResponseResult()){
			try {
				Thread.sleep(1000);//延时1秒钟执行一次
				this.updateTimingUI();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

    @Click(R.id.examHelpLinearLayout)
    public void examHelpClick(){
    	if(examHelpPopupWindow==null){
    		examHelpPopupWindow=new ExamHelpPopupWindow(this);
    	}
    	examHelpPopupWindow.show(examHelpTextView);
    }
    
    /**
     * optionsCard is absent until a hint has been applied to the question, so each question takes
     * at most one hint. Multiple-choice questions, the default when "multiple" is missing, reveal
     * a correct option; the others rule out a wrong one.
     */
    public void examAlertClick(){
    	if(alertCardAvailableCount<=0){
    		this.alertMessage("一次考试只支持3次提示卡");
    	}else{
    		if(questionJsonArray!=null){
    			JSONObject questionJsonObject=TypeUtils.getJsonObject(questionJsonArray, currPosition);
    			JSONArray optionsCardArray=TypeUtils.getJsonArray(questionJsonObject, "optionsCard");
    			if(optionsCardArray==null){
    				// itemId 2 tells examHelpOperating and propsCardSuccess that this is a hint
    				// card.
    				itemId=2;
    				boolean multiple=TypeUtils.getJsonBoolean(questionJsonObject, "multiple", true);
    				if(multiple){
    					this.showConfirmCancelAskDialog("你将消耗10积分，提示一个正确答案，本次考试您还可以使用"+alertCardAvailableCount+"次。","examHelpOperating");
    				}else{
    					this.showConfirmCancelAskDialog("你将消耗10积分，排除一个错误答案，本次考试您还可以使用"+alertCardAvailableCount+"次。","examHelpOperating");
    				}
    			}else{
    				this.alertMessage("当前题已经用过提示卡");
    			}
    		}
    	}
    }
    
    /**
     * Shared confirm handler for both card kinds; itemId chooses the card and the question id
     * comes from the current page.
     */
    public void examHelpOperating(){
    	this.showOperatingProgressDialog("获取数据");
    	JSONObject qJsonObject=TypeUtils.getJsonObject(questionJsonArray, currPosition);
    	int qId=TypeUtils.getJsonInteger(qJsonObject, "id");
    	examHelpService.getPropsCard(paperId,itemId,qId);
    }
    
    public void examOvertimeCardClick(){
        // itemId 1 marks an overtime card. It is set before the count check, but nothing is sent
        // unless the user confirms.
        itemId=1;
    	if(overtimeCardCount<=0){
    		this.alertMessage("一堂考试只能用3次延时卡");
    	}else{
    		this.showConfirmCancelAskDialog("你将消耗10积分，获得60秒的加时，本次考试您还可以使用"+overtimeCardCount+"次。","examHelpOperating");
    	}
    }
    
    /**
     * Card kind of the pending request: 1 for overtime, 2 for a hint.
     */
    int itemId;

	@Override
	@UiThread
	public void propsCardSuccess(JSONObject jsonObject) {
		this.cancelOperatingProgressDialog();
		JSONObject propsJsonObject=TypeUtils.getJsonObject(jsonObject, "data");
		JSONObject editedJsonObject=null;
		if(itemId==1){
			editedJsonObject=propsJsonObject;
			// The response carries the new total duration in seconds, not the added time. A
			// duration of 660 gives endTime = startTime + 660,000, and the countdown picks this up
			// on its next tick.
			long durationTime=TypeUtils.getJsonInteger(editedJsonObject, "duration", 0)*1000;
			endTime=startTime+durationTime;
			// The new duration and the used card are written into the paper so that a cached
			// resume keeps them.
			paperJsonObject.put("duration", durationTime/1000);
			overtimeCardCount--;
			paperJsonObject.put("overtimeCardCount", overtimeCardCount);
			this.alertMessage("加时卡使用成功");
		}else{
			editedJsonObject=TypeUtils.getJsonObject(questionJsonArray, currPosition);
			JSONArray optionsCardJsonArray=null;
			boolean multiple=TypeUtils.getJsonBoolean(editedJsonObject, "multiple", true);
			if(multiple){
				optionsCardJsonArray=TypeUtils.getJsonArray(propsJsonObject, "correctOptions");
			}else{
				optionsCardJsonArray=TypeUtils.getJsonArray(propsJsonObject, "incorrectOptions");
			}
			// The hint is stored on the question object itself, where
			// ItemQuestionFragment.updateData and the optionsCard check in examAlertClick read it.
			editedJsonObject.put("optionsCard", optionsCardJsonArray);
			alertCardAvailableCount--;
			paperJsonObject.put("alertCardAvailableCount", alertCardAvailableCount);

			ItemQuestionFragment itemQuestionFragment=this.paperQuestionListAdapter.getCurrentFragment();
			if(itemQuestionFragment!=null){
				itemQuestionFragment.updateData();
			}
			this.alertMessage("提示卡使用成功");
		}
		
	}

	@Override
	@UiThread
	public void propsCardError(String error) {
		this.cancelOperatingProgressDialog();
		this.alertMessage(error);
	}
	
	@UiThread
	public void updateTimingUI(){
		if(!isCarryOutAnAssignment && this.isResponseResult()){
			long currentTime=System.currentTimeMillis();
			if(currentTime>=endTime){
				examTimeTextView.setText("00:00");
				examCarryOutAnAssignment();
			}else{
				long intervalDateSecond=((endTime-currentTime)/1000);
				long intervalMinute=intervalDateSecond/60;
				long intervalSecond=intervalDateSecond%60;
				examTimeTextView.setText((intervalMinute<10?"0":"")+(intervalMinute)+":"+(intervalSecond<10?"0":"")+(intervalSecond));
				if(!isCarryOutAnAssignment){
					this.startTiming();
				}
			}
		}
	}

	@Override
	@UiThread
	public void responseError(String error) {
		this.cancelLoadDataProgressDialog();
		this.alertMessage(error);
	}

	@Override
	@UiThread
	public void submitAnswersSuccess(JSONObject jsonObject) {
		// Marking the paper as submitted here also keeps onDestroyView from caching it again after
		// the cache row is deleted.
		isCarryOutAnAssignment=true;
		this.cancelOperatingProgressDialog();
		this.showCarryOutAnAssignmentAskDialog(jsonObject);
    	deleteCurrPaper();//提交答案成功需要清除本地临时保存的试卷数据
	}
	
	/**
	 * Builds the result text from the "result" object, using 0 for any missing number. Elapsed
	 * time runs from startTime to the capped carryOutAnAssignmentTime.
	 */
	public void showCarryOutAnAssignmentAskDialog(JSONObject jsonObject){
    	JSONObject resultJsonObject=TypeUtils.getJsonObject(jsonObject,"result");
    	int correct=TypeUtils.getJsonInteger(resultJsonObject, "correct",0);//正确
    	int incorrect=TypeUtils.getJsonInteger(resultJsonObject, "incorrect",0);//错误
    	int award=TypeUtils.getJsonInteger(resultJsonObject, "award",0);//获得积分
    	int score=TypeUtils.getJsonInteger(resultJsonObject, "score",0);//得分
    	int unanswered=TypeUtils.getJsonInteger(resultJsonObject, "unanswered",0);//未答题数目
    	int experience=TypeUtils.getJsonInteger(resultJsonObject, "experience",0);//获得经验值
    	StringBuffer carryOutAnAssignmentAskValue=new StringBuffer();
    	carryOutAnAssignmentAskValue.append("得分"+score+"分");
    	carryOutAnAssignmentAskValue.append("\n");
    	carryOutAnAssignmentAskValue.append("用时"+DateUtils.getHourAndMinuteAndSecond(startTime,carryOutAnAssignmentTime));
    	carryOutAnAssignmentAskValue.append("\n");
    	carryOutAnAssignmentAskValue.append("答对"+correct+"题");
    	carryOutAnAssignmentAskValue.append("\n");
    	carryOutAnAssignmentAskValue.append("答错"+incorrect+"题");
    	carryOutAnAssignmentAskValue.append("\n");
    	carryOutAnAssignmentAskValue.append("未答"+unanswered+"题");
    	carryOutAnAssignmentAskValue.append("\n");
    	carryOutAnAssignmentAskValue.append("获得积分"+award);
    	carryOutAnAssignmentAskValue.append("\n");
    	carryOutAnAssignmentAskValue.append("获得经验值"+experience);
        // Only types 6 to 12 have a pass result to show.
        if(examTypeInt>=6 && examTypeInt<=12){
    		boolean passed=TypeUtils.getJsonBoolean(resultJsonObject, "passed", false);
    		carryOutAnAssignmentAskValue.append("\n");
    		carryOutAnAssignmentAskValue.append(passed?"恭喜您，通过了！":"没有通过，加油！");
    	}
		carryOutAnAssignmentAskValue.append("\n");
		carryOutAnAssignmentAskValue.append("\n");
		carryOutAnAssignmentAskValue.append("感谢您的参与！");
		if(carryOutAnAssignmentAskDialog==null){
			carryOutAnAssignmentAskDialog=new CarryOutAnAssignmentAskDialog(this);
		}
		carryOutAnAssignmentAskDialog.show();
		carryOutAnAssignmentAskDialog.setContentValue(carryOutAnAssignmentAskValue.toString());
	}
	
	/**
	 * Confirming the result dialog leaves the exam screen.
	 */
	public void carryOutAnAssignmentAskDialogDetermine(){
		getBaseActivity().backClick();
	}

	@Override
	@UiThread
	public void submitAnswersError(String error) {
		// A failed submit also ends the exam: the timer stops, the cached copy is removed and the
		// screen closes, so the same paper is not resubmitted from here.
		isCarryOutAnAssignment=true;
		this.cancelOperatingProgressDialog();
		this.alertMessage(error);
    	deleteCurrPaper();//提交答案失败也清除本地临时保存的试卷数据
		getBaseActivity().backClick();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// currPosition holds the raw pager position, and the counter shows it one-based against
		// the question total.
		int totalCount=TypeUtils.getJsonArraySize(questionJsonArray);
		this.currPosition=position;
		int viewPagerCurrentItem=position%totalCount;
		examQuestionCountTextView.setText((viewPagerCurrentItem+1)+"/"+totalCount);
	}

	@Override
	public int getCount() {
		return TypeUtils.getJsonArraySize(questionJsonArray);
	}

	@Override
	public void itemClick(int position) {
		System.out.println("--itemClick"+currPosition);
		this.currPosition=position;
		viewPager.setCurrentItem(position);
		this.questionNumberListDialogRefreshData();
	}
	
	@Override
	public void loadItemData(int position,final QuestionNumberItemView questionNumberItemView) {
		int totalCount=TypeUtils.getJsonArraySize(questionJsonArray);
		// The tile is marked current when its index matches currPosition taken modulo the question
		// count.
		questionNumberItemView.loadData(position,TypeUtils.getJsonObject(questionJsonArray, position),(currPosition%totalCount==position));
	}
	
    /**
     * Only a paper that was loaded from the cache has a row to remove; failures are logged and not
     * rethrown.
     */
    public void deleteCurrPaper(){
    	try{
    		if(localAnswersContent!=null){
    			paperAnswerCacheDao.delete(paperId);
    		}
    	}catch(Exception e){
    		ErrorUtils.outErrorLog(e);
    	}
    }
    
    
    @Override
    public void onDestroyView(){
    	if(questionNumberListDialog!=null && questionNumberListDialog.isShowing()){
    		questionNumberListDialog.cancel();
    	}
    	if(examHelpPopupWindow!=null && examHelpPopupWindow.isShowing()){
    		examHelpPopupWindow.cancel();
    	}
    	if(carryOutAnAssignmentAskDialog!=null && carryOutAnAssignmentAskDialog.isShowing()){
    		carryOutAnAssignmentAskDialog.cancel();
    	}
    	// An unsubmitted paper is cached with its endTime, so reopening continues the same
    	// countdown; timed answering, type "5", is never cached.
    	if(!isCarryOutAnAssignment){
    		//试卷答题倒计时不把本地临时保存
    		//5:限时答题
    		try {
    			if(!"5".equals(examType) && paperAnswerCacheDao!=null && paperJsonObject!=null){
    				int localExamTypeInt;
    				try{
    					localExamTypeInt=Integer.parseInt(examType);
    				}catch(Exception e){
    					localExamTypeInt=0;
    				}
    				paperAnswerCacheDao.save(paperId, paperJsonObject.toString(), endTime, localExamTypeInt);
    			}
			} catch (Exception e) {
				ErrorUtils.outErrorLog(e);
			}
    	}
    	try {
			if(paperAnswerCacheDao!=null){
				paperAnswerCacheDao.delete();
			}
		} catch (Exception e) {
			ErrorUtils.outErrorLog(e);
		}
    	// Removing these intent extras stops a rebuilt view in the same activity from reloading
    	// the finished paper from the intent.
    	getBaseActivity().removeIntentData("questionJsonObject");
    	getBaseActivity().removeIntentData("paperId");
    	questionJsonArray=null;
    	paperQuestionListAdapter=null;
    	startTimeDate=null;
    	localAnswersContent=null;
    	questionJsonObject=null;
    	paperJsonObject=null;
    	questionNumberListDialog=null;
		carryOutAnAssignmentAskDialog=null;
		paperAnswerCacheDao=null;
		examHelpPopupWindow=null;
    	super.onDestroyView();
    }
}
