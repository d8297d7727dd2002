/*
 * Shows the user's score and runs a prize wheel. The wheel's monitor callback lotteryBegin asks
 * the lottery service for a draw, and lotterySuccess turns the returned award index into a stop
 * slot and starts the animation. lotteryEnd then shows the award name and reloads the score. Both
 * services are bound to this fragment in initView, and their results come back through the
 * @UiThread callbacks. The award name is kept in message between lotterySuccess and lotteryEnd, so
 * each finished spin shows the name from the latest successful draw.
 */
package com.melreren.vocationaltraining.fragment;

import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.iview.IIntegralLotteryView;
import com.melreren.vocationaltraining.iview.integral.IMyIntegralView;
import com.melreren.vocationaltraining.service.IntegralLotteryService;
import com.melreren.vocationaltraining.service.MyIntegralService;
import com.melreren.vocationaltraining.service.impl.IntegralLotteryServiceImpl;
import com.melreren.vocationaltraining.service.impl.MyIntegralServiceImpl;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.MyAnimatedLotteryView;

import java.util.Random;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 抽奖
 */
@EFragment(R.layout.fragment_integral_lottery)
public class IntegralLotteryFragment extends BaseFragment implements IIntegralLotteryView, MyAnimatedLotteryView.LotteryMonitor, IMyIntegralView {

    @ViewById
    TextView headTitleText, myIntegralText;
    @ViewById
    MyAnimatedLotteryView idLuckypan;

    @Bean(MyIntegralServiceImpl.class)
    MyIntegralService myIntegralService;

    @Bean(IntegralLotteryServiceImpl.class)
    IntegralLotteryService integralLotteryService;

    /**
     * 随机对象
     */
    Random random = new Random();
    /**
     * Wheel stop slot computed from the award index and passed to beginLottery.
     */
    int startDegree;
    /**
     * Award name saved by lotterySuccess and shown by lotteryEnd once the animation finishes.
     */
    String message;

    int winningIndex;

    @AfterViews
    public void initView() {
        // Binds each service to this fragment so its success and error callbacks land here; done
        // before loadData issues the first request.
        myIntegralService.init(this);
        integralLotteryService.init(this);

        headTitleText.setText("抽奖");

        // Clears the score text until the first score response arrives.
        setMyIntegralValue("");

        idLuckypan.setLotteryMonitor(this);
        loadData();
    }

    public void loadData() {
        myIntegralService.getUserScore();
    }

    public void setMyIntegralValue(String integral) {
        myIntegralText.setText(integral);
    }

    @UiThread
    @Override
    public void userScoreSuccess(JSONObject jsonObject) {
        // Reads data.score.quarter from the response and shows it as the score.
        setMyIntegralValue(TypeUtils.getJsonString(TypeUtils.getJsonObject(jsonObject, "data", "score"), "quarter"));
    }

    @UiThread
    @Override
    public void userScoreError(String error) {
        cancelLoadDataProgressDialog();
        alertMessage(error);
    }

    @UiThread
    @Override
    public void lotterySuccess(JSONObject jsonObject) {
        cancelOperatingProgressDialog();
        JSONObject awardJsonObject = TypeUtils.getJsonObject(jsonObject, "data", "award");
        // A missing index reads as -1 and is reported as bad server data instead of starting a
        // spin.
        int index = TypeUtils.getJsonInteger(awardJsonObject, "index", -1);
        if (index == -1) {
            alertMessage("服务器返回数据有问题");
        } else {
            // Reverses the server index against the wheel's slot order: with, say, six entries in
            // LOTTERY_STR, index 0 maps to slot 5 and index 5 to slot 0.
            startDegree = MyAnimatedLotteryView.LOTTERY_STR.length - 1 - index;
            message = TypeUtils.getJsonString(awardJsonObject, "name");
            idLuckypan.beginLottery(startDegree);
        }
    }

    @UiThread
    @Override
    public void lotteryError(String error) {
        cancelOperatingProgressDialog();
        alertMessage(error);
    }

    @Override
    public void lotteryEnd() {
        showCancelAskDialog(message);
        // Reloads the score after each spin.
        loadData();
    }

    @Override
    public void lotteryBegin() {
        integralLotteryService.lottery();
    }
}
