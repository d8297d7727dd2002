/*
 * Runs the daily quiz screen. Once views are bound, it gives the service this activity as its
 * view, shows a progress dialog and requests the question list. The service reports back through
 * the callbacks below, which are marked @UiThread so they run on the main thread, and a successful
 * fetch loads the paper into the custom view. Submitting gathers answers from the paper's
 * questions and sends them with the paper id, and the result appears in a dialog that is handed
 * onBackPressed as its method name.
 */
package com.melreren.vocationaltraining.activity;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.iview.IHomeAnswerTaskView;
import com.melreren.vocationaltraining.service.HomeAnswerTaskService;
import com.melreren.vocationaltraining.service.impl.HomeAnswerTaskServiceImpl;
import com.melreren.vocationaltraining.utils.QuestionUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.HomeAnswerTaskView;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 *
 * 功能：每日一测
 *
 */

@EActivity(R.layout.activity_home_answer_task)
public class HomeAnswerTaskActivity extends BaseActivity implements IHomeAnswerTaskView{

    @Bean(HomeAnswerTaskServiceImpl.class)
    HomeAnswerTaskService homeAnswerTaskService;

    @ViewById
    HomeAnswerTaskView homeAnswerTaskView;

    JSONObject paperJsonObject;

    @AfterViews
    public void initView(){
        setHeadTitle("每日一测");
        // The service is given this view before the request whose results it reports back to it.
        homeAnswerTaskService.init(this);
        showOperatingProgressDialog("获取题目中...");
        homeAnswerTaskService.getQuestionList();
    }

    //获取题目列表-成功
    @UiThread
    @Override
    public void getQuestionListSuccess(JSONObject jsonObject) {
        cancelOperatingProgressDialog();
        // Keeps the data.paper object for submitClick, which needs its questions array and its id.
        paperJsonObject = TypeUtils.getJsonObject(jsonObject,"data","paper");
        homeAnswerTaskView.loadData(paperJsonObject);
    }

    //获取题目列表-失败
    @UiThread
    @Override
    public void getQuestionListError(String error) {
        cancelOperatingProgressDialog();
        alertMessage(error);
    }

    //提交答案-成功
    @UiThread
    @Override
    public void submitAnswerSuccesss(JSONObject jsonObject) {
        cancelOperatingProgressDialog();
        JSONObject resultJsonObject =  TypeUtils.getJsonObject(jsonObject, "result");
        // Missing counts default to 0.
        int correct = TypeUtils.getJsonInteger(resultJsonObject,"correct",0);
        int incorrect = TypeUtils.getJsonInteger(resultJsonObject,"incorrect",0);
        int award = TypeUtils.getJsonInteger(resultJsonObject,"award",0);

        StringBuffer carryOutAnAssignmentAskValue = new StringBuffer();
        carryOutAnAssignmentAskValue.append("答对" +correct+"题");
        carryOutAnAssignmentAskValue.append("\n");
        carryOutAnAssignmentAskValue.append("答错" + incorrect+"题");
        carryOutAnAssignmentAskValue.append("\n");
        carryOutAnAssignmentAskValue.append("获得积分" + award);
        // With correct 4, incorrect 1 and award 10, the message reads 答对4题, 答错1题 and 获得积分10 on
        // three lines.
        showCancelAskDialog(carryOutAnAssignmentAskValue.toString(), "每日一测", "onBackPressed");
    }

    //提交题目，失败
    @UiThread
    @Override
    public void submitAnswerError(String error) {
        cancelOperatingProgressDialog();
        alertMessage(error);
        // A failed submit leaves the screen after the alert.
        onBackPressed();
    }

    @Override
    public boolean isResponseAnswerResult() {
        return isResponseResult();
    }

    @Override
    public void responseSuccess(JSONObject jsonObject) {

    }

    @Override
    public void responseError(String error) {

    }

    //返回键-点击
    @SuppressWarnings("unused")
    @Override
    @Click(R.id.head_left_btn)
    public void backClick(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //提交-点击
    @SuppressWarnings("unused")
    @Click(R.id.activity_home_answer_task_submit_btn)
    public void submitClick(){
        // Stays null until the question list has loaded, so a tap before the load or after a
        // failed fetch shows the network-error alert instead.
        if(paperJsonObject !=  null){
            JSONArray questionArray = TypeUtils.getJsonArray(paperJsonObject, "questions");
            String answers = QuestionUtils.getAnswers(questionArray);
            // A null result from getAnswers is reported as empty answers, and nothing is sent.
            if(answers != null){
                if(homeAnswerTaskService !=  null)
                    homeAnswerTaskService.submitAnswer(TypeUtils.getJsonString(paperJsonObject,"id"),answers);
            }else {
                alertMessage("答案为空");
            }
        }else {
            alertMessage("网络错误");
        }
    }
}
