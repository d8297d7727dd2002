/*
 * Shows ten checkpoint levels and starts the exam for the current one. Each level's display status
 * comes from the server's nextStep value and from whether an exam paper is cached locally. A
 * refresh reads the cache into localDataQuestions, redraws with the default step, then asks
 * checkpointsTripService for progress; checkpointsTripInfoSuccess keeps that response in
 * currJsonObject and redraws. Clicking a level with status 0 or 4 either reopens the cached paper
 * with its remaining time or asks checkpointsTripQuestionService for a new paper, whose success
 * callback records it and opens OnlineExamActivity_. Both services report back through the view
 * interfaces this class implements, on the UI thread.
 */
package com.melreren.vocationaltraining.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.db.PaperAnswerCacheDao;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 闯关模式
 */
@EActivity(R.layout.activity_checkpoints_trip)
public class CheckpointsTripActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        ICheckpointsTripView, ICheckpointsTripQuestionView, View.OnClickListener {
    @Bean(CheckpointsTripServiceImpl.class)
    CheckpointsTripService checkpointsTripService;
    @Bean(CheckpointsTripQuestionServiceImpl.class)
    CheckpointsTripQuestionService checkpointsTripQuestionService;
    @ViewById
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    ItemCheckpointsTripView itemCheckpointsTripView1, itemCheckpointsTripView2, itemCheckpointsTripView3, itemCheckpointsTripView4,
            itemCheckpointsTripView5, itemCheckpointsTripView6, itemCheckpointsTripView7, itemCheckpointsTripView8, itemCheckpointsTripView9,
            itemCheckpointsTripView10;
    ItemCheckpointsTripView[] itemCheckpointsTripViews;

    /**
     * Last progress response from the server; getQuestionListSuccess reuses it to redraw the
     * levels once a paper has been fetched.
     */
    JSONObject currJsonObject;

    /**
     * One-based number of the level to play next, read from the progress data; 0 gives every level
     * status 2, and this is the step sent when a new paper is requested.
     */
    int nextStep;

    /**
     * Paper JSON string for the current level, or null; whether it is null decides between status
     * 0 and 4 for that level.
     */
    String localDataQuestions;//本地缓存

    PaperAnswerCacheDao paperAnswerCacheDao;

    @AfterViews
    public void initView() {
        setHeadTitle("闯关模式");

        // Both services must be bound to this view before the onRefresh call below, since that
        // refresh calls checkpointsTripService at once.
        checkpointsTripService.init(this);
        checkpointsTripQuestionService.init(this);
        itemCheckpointsTripViews = new ItemCheckpointsTripView[] {
                itemCheckpointsTripView1, itemCheckpointsTripView2, itemCheckpointsTripView3, itemCheckpointsTripView4,
                itemCheckpointsTripView5, itemCheckpointsTripView6, itemCheckpointsTripView7, itemCheckpointsTripView8,
                itemCheckpointsTripView9, itemCheckpointsTripView10};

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
        // Created before the first onRefresh, which reads the cache through it.
        paperAnswerCacheDao = new PaperAnswerCacheDao(this);
        onRefresh();

        // A second refresh runs 500 ms later with the spinner shown; the first one above draws the
        // levels immediately without it.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 500);
    }

    @Override
    public void onRefresh() {
        //本地缓存
        List<String> returnData = paperAnswerCacheDao.findQuestionsByStatus(6);
        // At least two entries are needed here: the paper, and what onClick parses as its end
        // time. With fewer, the level is drawn as having no cached paper.
        if (returnData != null && returnData.size() > 1) {
            localDataQuestions = returnData.get(0);
        }
        else {
            localDataQuestions = null;
        }

        // Redraws at once with no server data, so nextStep takes the default 1 passed in
        // updateData until checkpointsTripInfoSuccess arrives.
        updateData(null);
        loadData();
    }

    public void loadData() {
        checkpointsTripService.getCheckpointsTripInfo();
    }

    @Override
    @UiThread
    public void getQuestionListSuccess(JSONObject jsonObject) {
        cancelOperatingProgressDialog();

        JSONObject paperJsonObject = TypeUtils.getJsonObject(jsonObject, "data", "paper");

        Intent intent = new Intent();
        // The exam screen gets examType 6, the paper id, the start time and the full paper JSON,
        // and request code 25 is used for its result.
        intent.setClassName(this, "com.melreren.vocationaltraining.activity.OnlineExamActivity_");
        intent.putExtra("examType", "6");
        intent.putExtra("paperId", TypeUtils.getJsonInteger(paperJsonObject, "id"));
        intent.putExtra("startTimeLong", System.currentTimeMillis());
        intent.putExtra("paperJsonObjectStr", paperJsonObject.toString());

        // Keeping the paper string makes the redraw with the saved progress show the current level
        // as status 0 instead of 4. It is held in memory only and is not written to
        // paperAnswerCacheDao here.
        localDataQuestions = paperJsonObject.toString();
        updateData(currJsonObject);
        startActivityForResult(intent, 25);
    }

    @Override
    @UiThread
    public void getQuestionListError(String error) {
        cancelOperatingProgressDialog();
        alertMessage(error);
    }

    @Override
    @UiThread
    public void checkpointsTripInfoSuccess(JSONObject jsonObject) {
        cancelLoadDataProgressDialog();

        currJsonObject = jsonObject;

        updateData(jsonObject);
    }

    @Override
    @UiThread
    public void checkpointsTripInfoError(String error) {
        cancelLoadDataProgressDialog();
        alertMessage(error);
    }

    /**
     * Status rule traced for nextStep 3: views 1 and 2 get 2, view 3 gets 0 if a cached paper
     * exists or 4 if not, and views 4 to 10 get 1. A nextStep of 0 gives every view status 2.
     */
    public void updateData(JSONObject jsonObject) {
        JSONObject dataJsonObject = TypeUtils.getJsonObject(jsonObject, "data");

        nextStep = TypeUtils.getJsonInteger(dataJsonObject, "nextStep", 1);

        for (int i = 0; i < itemCheckpointsTripViews.length; i++) {
            ItemCheckpointsTripView itemCheckpointsTripView = itemCheckpointsTripViews[i];
            if (nextStep == 0) {
                itemCheckpointsTripView.setStatus(2);
            }
            else if ((nextStep - 1) == i) {
                if (localDataQuestions != null) {
                    itemCheckpointsTripView.setStatus(0);
                }
                else {
                    itemCheckpointsTripView.setStatus(4);
                }
            }
            else if ((nextStep - 1) < i) {
                itemCheckpointsTripView.setStatus(1);
            }
            else {
                itemCheckpointsTripView.setStatus(2);
            }

            itemCheckpointsTripView.setOnClickListener(this);
        }
    }

    @Override
    public void cancelLoadDataProgressDialog() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof ItemCheckpointsTripView) {
            ItemCheckpointsTripView itemCheckpointsTripView = (ItemCheckpointsTripView) v;
            // Only a level with status 0 or 4 reacts, and the cache is read again here rather than
            // reusing localDataQuestions from the last refresh.
            if (itemCheckpointsTripView.getStatus() == 0 || itemCheckpointsTripView.getStatus() == 4) {
                List<String> returnData = paperAnswerCacheDao.findQuestionsByStatus(6);
                long endTime = 0;
                // With a single entry, get(1) throws and the catch clears localDataQuestions, as
                // it also does for an end time that is not a number; either way a new paper is
                // requested.
                if (returnData != null && returnData.size() >= 1) {
                    localDataQuestions = returnData.get(0);
                    try {
                        endTime = Long.parseLong(returnData.get(1));
                    }
                    catch (Exception e) {
                        localDataQuestions = null;
                    }
                }
                else {
                    localDataQuestions = null;
                }
                if (localDataQuestions == null) {
                    checkpointsTripQuestionService.getQuestionList(nextStep);
                }
                else {
                    JSONObject paperJsonObject = JsonUtils.getJsonObject(localDataQuestions);

                    Intent intent = new Intent();
                    intent.setClassName(this, "com.melreren.vocationaltraining.activity.OnlineExamActivity_");
                    intent.putExtra("examType", "6");
                    intent.putExtra("paperId", TypeUtils.getJsonInteger(paperJsonObject, "id"));
                    //考试剩余时间
                    long benginTime = System.currentTimeMillis();
                    // Duration is the time left in seconds: an end time 90,000 ms after now gives
                    // 90.
                    paperJsonObject.put("duration", (endTime - benginTime) / 1000);
                    intent.putExtra("startTimeLong", System.currentTimeMillis());
                    intent.putExtra("paperJsonObjectStr", paperJsonObject.toString());
                    startActivityForResult(intent, 25);
                }
            }
        }
    }

    public void enterExamPageClick() {

    }
}
