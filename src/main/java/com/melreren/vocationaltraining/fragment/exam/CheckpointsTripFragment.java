/*
 * Shows a ten-level progression screen, sets each level's status from the server's "nextStep"
 * value, and opens an exam paper for the current level. onRefresh reads the local paper cache,
 * redraws from the last response, and asks checkpointsTripService for fresh progress;
 * checkpointsTripInfoSuccess stores the reply in currJsonObject and redraws through updateData.
 * Tapping the current level either reuses a cached paper or requests one for nextStep through
 * checkpointsTripQuestionService, whose success callback caches the paper and opens the exam.
 * nextStep, currJsonObject and localDataQuestions are shared by these callbacks, and the first
 * onRefresh from initView sets nextStep before any click reads it.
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
import com.melreren.vocationaltraining.iview.checkpoints_trip.ICheckpointsTripQuestionView;
import com.melreren.vocationaltraining.iview.checkpoints_trip.ICheckpointsTripView;
import com.melreren.vocationaltraining.service.checkpoints_trip.CheckpointsTripQuestionService;
import com.melreren.vocationaltraining.service.checkpoints_trip.CheckpointsTripService;
import com.melreren.vocationaltraining.service.impl.checkpoints_trip.CheckpointsTripQuestionServiceImpl;
import com.melreren.vocationaltraining.service.impl.checkpoints_trip.CheckpointsTripServiceImpl;
import com.melreren.vocationaltraining.utils.JsonUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.checkpointsTrip.ItemCheckpointsTripView;

import java.util.List;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_checkpoints_trip)
public class CheckpointsTripFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,ICheckpointsTripView,ICheckpointsTripQuestionView,View.OnClickListener{


    @Bean(CheckpointsTripServiceImpl.class)
    CheckpointsTripService checkpointsTripService;
    @Bean(CheckpointsTripQuestionServiceImpl.class)
    CheckpointsTripQuestionService checkpointsTripQuestionService;
    @ViewById
    TextView headTitleText;
    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    ItemCheckpointsTripView itemCheckpointsTripView1;
    @ViewById
    ItemCheckpointsTripView itemCheckpointsTripView2;
    @ViewById
    ItemCheckpointsTripView itemCheckpointsTripView3;
    @ViewById
    ItemCheckpointsTripView itemCheckpointsTripView4;
    @ViewById
    ItemCheckpointsTripView itemCheckpointsTripView5;
    @ViewById
    ItemCheckpointsTripView itemCheckpointsTripView6;
    @ViewById
    ItemCheckpointsTripView itemCheckpointsTripView7;
    @ViewById
    ItemCheckpointsTripView itemCheckpointsTripView8;
    @ViewById
    ItemCheckpointsTripView itemCheckpointsTripView9;
    @ViewById
    ItemCheckpointsTripView itemCheckpointsTripView10;
    /**
     * Level views in display order: index i is level i+1, which updateData compares against
     * nextStep.
     */
    ItemCheckpointsTripView[] itemCheckpointsTripViews;
    /**
     * Level taken from the last updateData, counted from 1, with 0 giving every level status 2;
     * onClick sends it unchanged when requesting a paper.
     */
    int nextStep;
    /**
     * Last successful progress response, or null until one arrives; redraws after a refresh or a
     * fetched paper reuse it, so the level layout does not reset.
     */
    JSONObject currJsonObject;
    String examTitle;
    PaperAnswerCacheDao paperAnswerCacheDao;
    /**
     * Cached paper JSON for examType 6, or null; it decides whether the current level gets status
     * 0 or 4, and whether a click can skip the network request.
     */
    String localDataQuestions;

    @AfterViews
    public void initView() {
        headTitleText.setText("进阶闯关");
        checkpointsTripService.init(this);
        checkpointsTripQuestionService.init(this);
        // Built after the views are bound; updateData and onClick work through this array, so it
        // must exist before the first onRefresh below.
        itemCheckpointsTripViews =new ItemCheckpointsTripView[]{
                itemCheckpointsTripView1,itemCheckpointsTripView2,itemCheckpointsTripView3,
                itemCheckpointsTripView4,itemCheckpointsTripView5,itemCheckpointsTripView6,
                itemCheckpointsTripView7,itemCheckpointsTripView8,itemCheckpointsTripView9,
                itemCheckpointsTripView10
        };
        itemCheckpointsTripView1.setTextValue("初出茅庐");
        itemCheckpointsTripView2.setTextValue("新手上路");
        itemCheckpointsTripView3.setTextValue("小试牛刀");
        itemCheckpointsTripView4.setTextValue("运用自如");
        itemCheckpointsTripView5.setTextValue("得心应手");
        itemCheckpointsTripView6.setTextValue("驾轻就熟");
        itemCheckpointsTripView7.setTextValue("飘移高手");
        itemCheckpointsTripView8.setTextValue("风驰电掣");
        itemCheckpointsTripView9.setTextValue("人车合一");
        itemCheckpointsTripView10.setTextValue("炉火纯青");

        swipeRefreshLayout.setOnRefreshListener(this);
        // Created before onRefresh, which reads the cache through it.
        paperAnswerCacheDao=new PaperAnswerCacheDao(getBaseActivity());
        onRefresh();
        // Half a second after the first load, a second refresh with the spinner shown runs only
        // when isResponseResult() is true; the first onRefresh call above never turns the spinner
        // on.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isResponseResult()) {
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        }, 500);

    }

    public HomeActivity getHomeActivity(){
        return (HomeActivity) getActivity();
    }

    @Override
    public void onRefresh() {
        // Cached papers are looked up by status 6, the same value onClick sends as examType. Here
        // a list with a single entry counts as no cache, while onClick accepts one entry before
        // its own check.
        List<String> returnData= paperAnswerCacheDao.findQuestionsByStatus(6);
        if (returnData!=null&& returnData.size()>1){
            localDataQuestions=returnData.get(0);
        }else{
            localDataQuestions=null;
        }
        // The last loaded progress (at first none: the default state with nextStep 1) is drawn
        // before the server answers, and stays if the request fails. loadData then redraws from
        // the response.
        updateData(currJsonObject);
        loadData();
    }

    public void loadData() {
        checkpointsTripService.getCheckpointsTripInfo();
    }

    @Override
    @UiThread
    public void checkpointsTripInfoSuccess(JSONObject jsonObject) {
        cancelLoadDataProgressDialog();
        // Stored before redrawing, so later redraws in onRefresh and getQuestionListSuccess reuse
        // this response.
        currJsonObject=jsonObject;
        updateData(jsonObject);
    }

    @Override
    @UiThread
    public void checkpointsTripInfoError(String errMsg) {
        cancelLoadDataProgressDialog();
        alertMessage(errMsg);
    }

    public void updateData(JSONObject jsonObject){
        JSONObject checkpointsTripJsonObject=TypeUtils.getJsonObject(jsonObject,"data");
        // Example: nextStep 3 gives levels 1 and 2 status 2, level 3 status 0 with a cached paper
        // or 4 without, and levels 4 to 10 status 1; any nextStep above 10 leaves every level at 2
        // through the last branch.
        nextStep=TypeUtils.getJsonInteger(checkpointsTripJsonObject,"nextStep",1);
        for (int i = 0; i < itemCheckpointsTripViews.length; i++) {
            ItemCheckpointsTripView itemCheckpointsTripView=itemCheckpointsTripViews[i];
            if (nextStep==0){
                itemCheckpointsTripView.setStatus(2);
            }else if (((nextStep-1)==i)){
                if (this.localDataQuestions != null) {
                    itemCheckpointsTripView.setStatus(0);
                }else{
                    itemCheckpointsTripView.setStatus(4);
                }

            }else if ((nextStep-1)<i){
                itemCheckpointsTripView.setStatus(1);
            }else{
                itemCheckpointsTripView.setStatus(2);
            }
            // Every level gets the listener, but onClick acts only on status 0 or 4, which only
            // the level at nextStep can receive.
            itemCheckpointsTripView.setOnClickListener(this);
        }
    }

    @Override
    public void cancelLoadDataProgressDialog() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    @UiThread
    public void getQuestionListSuccess(JSONObject jsonObject) {
        cancelOperatingProgressDialog();
        JSONObject paperJsonObject=TypeUtils.getJsonObject(jsonObject,"data","paper");
        // Extras go onto the host activity's existing intent; no activity is started with it, and
        // the home activity switches fragments instead.
        Intent intent=getBaseActivity().getIntent();
        intent.putExtra("examType","6");
        intent.putExtra("paperId",TypeUtils.getJsonInteger(paperJsonObject,"id"));
        intent.putExtra("startTimeLong",System.currentTimeMillis());
        intent.putExtra("paperJsonObjectStr",paperJsonObject.toString());
        intent.putExtra("examTitle",examTitle);
        // Keeping the paper string here makes the redraw below mark the current level with status
        // 0 instead of 4.
        localDataQuestions=paperJsonObject.toString();
        updateData(currJsonObject);
        getHomeActivity().openOnlineExamFragment();
    }

    @Override
    @UiThread
    public void getQuestionListError(String errMsg) {
        cancelOperatingProgressDialog();
        alertMessage(errMsg);
    }

    @Override
    public void onClick(View view) {
        if (view instanceof ItemCheckpointsTripView){
            ItemCheckpointsTripView itemCheckpointsTripView=(ItemCheckpointsTripView)view;
            // Recorded for every tapped level, even ones that then do nothing, and sent as the
            // exam title.
            examTitle=itemCheckpointsTripView.getTextValue();
            if (itemCheckpointsTripView.getStatus()==0||itemCheckpointsTripView.getStatus()==4) {
                List<String> returnData= paperAnswerCacheDao.findQuestionsByStatus(6);
                // The second entry must parse as a long; if it does not, or is missing because the
                // list has one element, get(1) or parseLong throws and the cached paper is
                // dropped, which forces a fresh request.
                if (returnData!=null&& returnData.size()>=1) {
                    localDataQuestions = returnData.get(0);
                    try{
                        Long.parseLong(returnData.get(1));
                    }catch (Exception ex){
                        localDataQuestions=null;
                    }
                }else{
                    localDataQuestions=null;
                }
                if (localDataQuestions == null) {
                    // The reply arrives in getQuestionListSuccess or getQuestionListError.
                    checkpointsTripQuestionService.getQuestionList(nextStep);
                }else{
                    // Same extras as getQuestionListSuccess, built from the cached paper, so
                    // reopening the level resumes that paper's id.
                    JSONObject paperJsonObject = JsonUtils.getJsonObject(localDataQuestions);
                    Intent intent = getBaseActivity().getIntent();
                    intent.putExtra("examType", "6");
                    intent.putExtra("paperId", TypeUtils.getJsonInteger(paperJsonObject, "id"));
                    intent.putExtra("startTimeLong",System.currentTimeMillis());
                    intent.putExtra("examTitle",examTitle);
                    intent.putExtra("paperJsonObjectStr", paperJsonObject.toString());
                    getHomeActivity().openOnlineExamFragment();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // With these cleared, a recreated view draws the default nextStep 1 layout until the
        // server answers.
        localDataQuestions=null;
        currJsonObject=null;
        currJsonObject=null;
        super.onDestroyView();
    }
}
