/*
 * Shows the user's score totals inside HomeActivity. Once the views are bound it loads the avatar
 * from the local cache, hides three header icons, sets the title and asks MyIntegralService for
 * the score. The service must be given this fragment through init before getUserScore is called,
 * because it answers through the IMyIntegralView callbacks further down. Clicks hand navigation to
 * HomeActivity, except the sign row, which starts a separate activity.
 */
package com.melreren.vocationaltraining.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.iview.integral.IMyIntegralView;
import com.melreren.vocationaltraining.service.MyIntegralService;
import com.melreren.vocationaltraining.service.impl.MyIntegralServiceImpl;
import com.melreren.vocationaltraining.utils.ACache;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.TypeUtils;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 我的积分
 */
@EFragment(R.layout.fragment_my_integral)
public class MyIntegralFragment extends BaseFragment implements IMyIntegralView {
    @ViewById
    TextView headTitleText;
    @ViewById
    ImageView logoutImageView,changeAvatarImageView,setUpImage,userAvatarImage;
    @ViewById
    TextView integralDetailsText,maxIntegralText,quarterIntegralText;
    @Bean(MyIntegralServiceImpl.class)
    MyIntegralService myIntegralService;
    BitmapLoader userBitmapLoader;
    ACache aCache;

    /**
     * The cast is unchecked, so this fragment must be hosted by HomeActivity; under any other host
     * each navigation click throws ClassCastException.
     */
    public HomeActivity getHomeActivity(){
        return (HomeActivity)getActivity();
    }
    @AfterViews
    public void initView(){
        userBitmapLoader=new BitmapLoader(Glide.with(this), R.drawable.user_img);
        aCache=ACache.get(getContext());
        // The avatar comes from the value cached under "userAvatar", not from the score reply.
        String userAvatar=aCache.getAsString("userAvatar");
        userBitmapLoader.displayImage(userAvatar,userAvatarImage);
        setUpImage.setVisibility(View.GONE);
        changeAvatarImageView.setVisibility(View.GONE);
        logoutImageView.setVisibility(View.GONE);
        headTitleText.setText("我的积分");
        // init must come before both setIntegralValue and loadData so the service has a view to
        // answer to.
        myIntegralService.init(this);
        // Fills both totals before the request goes out, passing null so each lookup is left to
        // its 0 default until userScoreSuccess supplies the real object.
        setIntegralValue(null);
        loadData();
    }
    public void loadData(){
        myIntegralService.getUserScore();
    }
    @Click(R.id.integralDetailsText)
    public void openIntegralDetailsFragment(){
        // The title and the second argument 0 are passed through unchanged to HomeActivity.
        getHomeActivity().openIntegralDetailsFragment("积分明细",0);
    }
    @Click(R.id.centerIntegralRuleLinearLayout)
    public void openIntegralTypeListFragment(){
        getHomeActivity().openIntegralTypeListFragment();
    }
    @Click(R.id.topIntegralRuleLinearLayout)
    public void openIntegralRuleFragment(){
        getHomeActivity().openIntegralRuleFragment();
    }
    @Click(R.id.topIntegralLotteryLinearLayout)
    public void openIntegralLotteryFragment(){
        getHomeActivity().openIntegralLotteryFragment();
    }
    /**
     * No id is given, so the binding follows the method name. The target activity is named by a
     * string, so renaming that class is not caught at compile time.
     */
    @Click
    public void signTextViewClick(){
        Intent signTaskIntent=new Intent();
        signTaskIntent.setClassName(getContext(),"com.melreren.vocationaltraining.activity.HomeSignTaskActivity_");
        startActivity(signTaskIntent);
    }
    /**
     * "total" goes to the larger figure and "quarter" to the quarterly one, each defaulting to 0.
     */
    public void setIntegralValue(JSONObject scoreJsonObject){
        maxIntegralText.setText(String.valueOf(TypeUtils.getJsonInteger(scoreJsonObject,"total",0)));
        quarterIntegralText.setText(String.valueOf(TypeUtils.getJsonInteger(scoreJsonObject,"quarter",0)));
    }
    /**
     * isAdded() is true only while the fragment is attached to an activity.
     */
    @Override
    public boolean isResponseResult() {
        return isAdded();
    }
    @UiThread
    @Override
    public void userScoreSuccess(JSONObject result) {
        cancelLoadDataProgressDialog();
        // The score object sits two levels down, under data and then score:
        // {"data":{"score":{"total":120,"quarter":30}}} shows 120 and 30.
        setIntegralValue(TypeUtils.getJsonObject(result,"data","score"));
    }
    @UiThread
    @Override
    public void userScoreError(String errorMsg) {
        // A failure closes the same loading dialog and shows the message, and the totals keep
        // whatever values they already had.
        cancelLoadDataProgressDialog();
        alertMessage(errorMsg);
    }

}
