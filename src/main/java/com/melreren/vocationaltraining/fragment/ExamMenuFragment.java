/*
 * Drives the exam menu screen: its tiles either navigate through HomeActivity to other fragments
 * or, for the timed challenge, ask the timed-paper service to create a paper. The service is bound
 * to this fragment as its ITimedPaperView after the views are injected. It reports back through
 * createPapperSuccess or createPapperError, which run on the UI thread and close the progress
 * dialog shown when the request started.
 */
package com.melreren.vocationaltraining.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.iview.limited.ITimedPaperView;
import com.melreren.vocationaltraining.service.impl.limited.TimedPaperServiceImpl;
import com.melreren.vocationaltraining.service.limited.TimedPaperService;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_exam)
public class ExamMenuFragment extends BaseFragment implements ITimedPaperView {
    @ViewById
    TextView headTitleText;
    @Bean(TimedPaperServiceImpl.class)
    TimedPaperService timedPaperService;

    public HomeActivity getHomeActivity() {
        return ((HomeActivity) getActivity());
    }

    @AfterViews
    public void initView(){
        timedPaperService.init(this);
        headTitleText.setText("考试");
    }

    @Click({R.id.detectionQuizText, R.id.detectionQuizHeadIcon})
    public void detectionQuizClick(View view){
        // The exam type is passed through the activity as a string: 3 for this entry, while the
        // timed path below uses 5.
        getBaseActivity().setIntentString("examType", "3");
        getHomeActivity().openPaperCatalogFragment();
    }

    @Click(R.id.grandmasterLayout)
    public void grandmasterCLick(){
        getHomeActivity().openMasterFragment();
    }

    @Click(R.id.advancedCheckpointsLayout)
    public void advancedCheckpointsClick(){
        getHomeActivity().openCheckpointsTripFragment();
    }

    @Click(R.id.timedChallengeLayout)
    public void limitClick(){
        showOperatingProgressDialog("获取试卷中...");
        timedPaperService.createPapper();
    }

    @UiThread
    @Override
    public void createPapperSuccess(JSONObject jsonObject) {
        cancelOperatingProgressDialog();
        JSONObject paperJsonObject = TypeUtils.getJsonObject(jsonObject, "data", "paper");
        int id = TypeUtils.getJsonInteger(paperJsonObject, "id");
        // The extras go onto the activity's existing intent rather than a new one, so they remain
        // on that intent after this call; the paper is passed both by id and as serialized JSON.
        Intent intent = getBaseActivity().getIntent();
        intent.putExtra("examType", "5");
        intent.putExtra("paperId", id);
        intent.putExtra("questionJsonObject", paperJsonObject.toString());
        intent.putExtra("examTitle", "限时挑战");
        getHomeActivity().openOnlineExamFragment();
    }

    @UiThread
    @Override
    public void createPapperError(String error) {
        cancelOperatingProgressDialog();
        alertMessage(error);
    }
}
