/*
 * Builds the learning-track page from cached home data and three independent requests. loadData
 * resets the two counters, hands this fragment to each service, fills the header and placeholders
 * from ACache, then fires the track, score and experience requests together, so their callbacks
 * may arrive in any order. Track data fills four number/progress pairs. The score and experience
 * callbacks each store one counter and rebuild a single summary line from both, so that line shows
 * 0 for whichever reply has not come yet.
 */
package com.melreren.vocationaltraining.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.iview.experience.IMyExperienceView;
import com.melreren.vocationaltraining.iview.integral.IMyIntegralView;
import com.melreren.vocationaltraining.iview.integral.IMyLocusView;
import com.melreren.vocationaltraining.service.MyIntegralService;
import com.melreren.vocationaltraining.service.experience.MyExperienceService;
import com.melreren.vocationaltraining.service.impl.MyIntegralServiceImpl;
import com.melreren.vocationaltraining.service.impl.experience.MyExperienceServiceImpl;
import com.melreren.vocationaltraining.service.impl.integral.MyLocusSerivceImpl;
import com.melreren.vocationaltraining.service.integral.MyLocusSerivce;
import com.melreren.vocationaltraining.utils.ACache;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.JsonUtils;
import com.melreren.vocationaltraining.utils.LogUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.LastLearnStatusProgressView;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 我的轨迹
 */
@EFragment(R.layout.fragment_my_locus)
public class MyLocusFragment extends BaseFragment implements IMyLocusView,IMyIntegralView,IMyExperienceView{
    @ViewById
    LastLearnStatusProgressView beyondRateProgressView,completeCourseCountProgressView,completeHoursProgressView,passRateProgressView;
    @ViewById
    TextView beyondRateTextView,completeCourseCountTextView,completeHoursTextView,passRateTextView;
    @ViewById
    TextView headTitleText,homeExplanation,myLocusUserIntegralExplanationText;
    @ViewById
    ImageView userAvatarImage;
    @Bean(MyLocusSerivceImpl.class)
    MyLocusSerivce myLocusSerivce;
    BitmapLoader userBitmapLoader;
    /**
     * Parsed from the "homeDataCache" entry; only its data.user object is read here.
     */
    JSONObject homeJsonObject;
    ACache aCache;
    String userName;
    @Bean(MyExperienceServiceImpl.class)
    MyExperienceService myExperienceService;
    @Bean(MyIntegralServiceImpl.class)
    MyIntegralService myIntegralService;
    /**
     * Shared by the score and experience callbacks: each sets its own value and re-renders the
     * summary with the other's last value.
     */
    int experience,integral;
    @AfterViews
    public void initView(){
        headTitleText.setText("我的轨迹");
        userBitmapLoader=new BitmapLoader(Glide.with(this), R.drawable.user_img);
        loadData();
    }
    public void loadData(){
        // Reset first so that a repeated load shows no counts from an earlier response before the
        // new ones arrive.
        experience=0;
        integral=0;
        aCache=ACache.get(getContext());
        // All three services are initialised before any request is sent, so every reply has a view
        // to call back.
        myLocusSerivce.init(this);
        myIntegralService.init(this);
        myExperienceService.init(this);
        String homeDataCache=aCache.getAsString("homeDataCache");
        homeJsonObject=JsonUtils.getJsonObject(homeDataCache);
        String userAvatar=aCache.getAsString("userAvatar");
        userBitmapLoader.displayImage(userAvatar,userAvatarImage);
        // userName must be read before loadIntegralExplanationData below, which puts it into the
        // summary line.
        userName=aCache.getAsString("userName");
        // Passing null lays out zeros and the progress bars before the track reply arrives.
        updateData(null);
        loadIntegralExplanationData();
        JSONObject dataJsonObject=TypeUtils.getJsonObject(homeJsonObject,"data");
        JSONObject userDataJsonObject=TypeUtils.getJsonObject(dataJsonObject,"user");
        String city=TypeUtils.getJsonString(userDataJsonObject,"city","");
        String dealer=TypeUtils.getJsonString(userDataJsonObject,"dealer","");
        String position=TypeUtils.getJsonString(userDataJsonObject,"position","");
        // Joins the non-empty parts with "*". City "A", empty dealer and position "B" give "A*B",
        // while an empty position after two filled parts leaves a trailing "*".
        StringBuffer userExplanationBuffer=new StringBuffer();
        if(city!=null&&!"".equals(city)){
            userExplanationBuffer.append(city);
            userExplanationBuffer.append("*");
        }
        if(dealer!=null&&!"".equals(dealer)){
            userExplanationBuffer.append(dealer);
            userExplanationBuffer.append("*");
        }
        if(position!=null&&!"".equals(position)){
            userExplanationBuffer.append(position);
        }
        homeExplanation.setText(String.valueOf(userExplanationBuffer));
        // The three requests go out back to back, and none waits for another.
        myLocusSerivce.trackData();
        myIntegralService.getUserScore();
        myExperienceService.experienceData();
    }
    public void updateData(JSONObject dataJsonObject){
        if(dataJsonObject!=null){
            // The raw object is logged only when one is present.
            LogUtils.println(dataJsonObject.toString());
        }
        int courseFinishCount=TypeUtils.getJsonInteger(dataJsonObject,"courseFinishCount",0);
        int courseFinishPeriod=TypeUtils.getJsonInteger(dataJsonObject,"courseFinishPeriod",0);
        double courseFinishRate=TypeUtils.getJsonDouble(dataJsonObject,"courseFinishRate",0);
        double beyondRate=TypeUtils.getJsonDouble(dataJsonObject,"beyondRate",0);
        completeCourseCountTextView.setText(String.valueOf(courseFinishCount));
        completeHoursTextView.setText(String.valueOf(courseFinishPeriod));
        passRateTextView.setText(String.valueOf(courseFinishRate));
        beyondRateTextView.setText(String.valueOf(beyondRate));
        completeCourseCountProgressView.showImage();
        completeHoursProgressView.showImage();
        passRateProgressView.showImage();
        beyondRateProgressView.showImage();
        // The count and hours bars are always set to 100, so only the two rates move their bars.
        completeCourseCountProgressView.setProgress(100);
        completeHoursProgressView.setProgress(100);
        // Rates are shown as the raw double and passed to the bar as a float, with no scaling
        // here: 0.85 shows "0.85" and sets progress 0.85.
        passRateProgressView.setProgress((float) courseFinishRate);
        beyondRateProgressView.setProgress((float)beyondRate);
    }

    public void loadIntegralExplanationData(){
        // The second format argument is built by concatenation: score 120 and experience 35 give
        // "120，经验值：35", which is then inserted with the user name into the resource string.
        myLocusUserIntegralExplanationText.setText(getString(R.string.myLocusUserIntegralExplanationStr,userName,integral+"，经验值："+experience));
    }
    @UiThread
    @Override
    public void trackDataSuccess(JSONObject result) {
        cancelLoadDataProgressDialog();
        JSONObject dataJsonObject=TypeUtils.getJsonObject(result,"data");
        updateData(dataJsonObject);
    }
    @UiThread
    @Override
    public void trackDataError(String errorMsg) {
        cancelLoadDataProgressDialog();
        // Each error callback closes the dialog and alerts, leaving its part of the page at the
        // values already shown.
        alertMessage(errorMsg);
    }
    @UiThread
    @Override
    public void userScoreSuccess(JSONObject result) {
        cancelLoadDataProgressDialog();
        JSONObject scoreJsonObject=TypeUtils.getJsonObject(result,"data","score");
        // Only "total" is kept; the quarterly figure is not used on this page.
        integral=TypeUtils.getJsonInteger(scoreJsonObject,"total",0);
        loadIntegralExplanationData();
    }
    @UiThread
    @Override
    public void userScoreError(String errorMsg) {
        cancelLoadDataProgressDialog();
        alertMessage(errorMsg);
    }
    @UiThread
    @Override
    public void experienceDataSuccess(JSONObject result) {
        cancelLoadDataProgressDialog();
        JSONObject experienceJsonObject=TypeUtils.getJsonObject(result,"data","experience");
        // The value is read from data.experience.experience:
        // {"data":{"experience":{"experience":35}}} gives 35.
        experience=TypeUtils.getJsonInteger(experienceJsonObject,"experience",0);
        loadIntegralExplanationData();
    }
    @UiThread
    @Override
    public void experienceDataError(String errorMsg) {
        cancelLoadDataProgressDialog();
        alertMessage(errorMsg);
    }
}
