/*
 * Shows the home screen for the current user: a header image carousel with status icons, a profile
 * summary, learning progress, experience, rank and medals. Once views are bound, initView wires
 * the carousel and may open the daily sign prompt. It then asks homeService for data and starts a
 * background thread that advances the carousel every six seconds. homeService reports back through
 * loadHomeDataSuccess or loadHomeDataError. On success the user object is stored in
 * currUserJsonObject, the focus array goes to the carousel adapter, and updateData fills the
 * views. currSelect and isAutomaticScroll are shared between the page listener, the scroll thread
 * and the posted UI step.
 */
package com.melreren.vocationaltraining.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.activity.HomeSignTaskActivity_;
import com.melreren.vocationaltraining.activity.LearnRecordingActivity_;
import com.melreren.vocationaltraining.adapter.HomeNewsImageAdapter;
import com.melreren.vocationaltraining.iview.IHomeView;
import com.melreren.vocationaltraining.service.HomeService;
import com.melreren.vocationaltraining.service.impl.cache.HomeCacheServiceImpl;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.widget.HomeLearnTextProgressView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements IHomeView {

    @Bean (HomeCacheServiceImpl.class)
    HomeService homeService;

    /**
     * Set from data.user by each successful load; it stays null until then, and updateData returns
     * early while it is null.
     */
    JSONObject currUserJsonObject;

    HomeNewsImageAdapter homeNewsImageAdapter;

    /**
     * Index of the page last selected, by a swipe or by the automatic scroll; the next automatic
     * step advances from it.
     */
    int currSelect;

    /**
     * False while the user drags the carousel and after the view is destroyed;
     * automaticScrollUpdateUI skips its step while it is false.
     */
    boolean isAutomaticScroll;
    /**
     * Kept so that automaticScroll() starts at most one ticker while this field is non-null.
     */
    Thread automaticScroll;

    BitmapLoader userBitmapLoader;

    LinearLayout viewPagerStatusViewGroup;
    @ViewById
    ImageView viewPagerStatusImageView1,viewPagerStatusImageView2,viewPagerStatusImageView3,viewPagerStatusImageView4;
    /**
     * Holds only the first three status icons, in page order, and the wrap-around in
     * automaticScrollUpdateUI is based on its size.
     */
    List<ImageView> viewPagerStatusImageViews;

    @ViewById
    ViewPager viewPager;

    @ViewById
    ImageView userAvatarImage;
    @ViewById
    TextView homeNameText;
    @ViewById
    TextView homeExplanation;
    @ViewById
    TextView homePosition;
    @ViewById
    TextView homeGradeTextView;
    @ViewById
    HomeLearnTextProgressView homeLearningProgressView;
    @ViewById
    TextView homeLearningProgressText;
    @ViewById
    TextView homeExperienceTextView;
    @ViewById
    TextView homeRankingTextView;
    @ViewById
    ImageView medalServiceImage,medalRepairImage,medalImage,medalSalesImage,medalGoodsImage,medalBrandImage;
    @ViewById
    TextView homeFeatsTextView;

    @AfterViews
    public void initView(){

        userBitmapLoader = new BitmapLoader(Glide.with(this),R.drawable.user_img);

        // The service is bound to this view before loadData below, since it reports results
        // through the IHomeView callbacks.
        homeService.init(this);

        // 设置轮播
        homeNewsImageAdapter = new HomeNewsImageAdapter(getChildFragmentManager());
        viewPager.setAdapter(homeNewsImageAdapter);

        // 隐藏warm标记
        viewPagerStatusImageView4.setVisibility(View.GONE);
        // 把轮播icon全部添加到viewPagerStatusImageViews里面 用来实现和轮播同步
        viewPagerStatusImageViews = new ArrayList<ImageView>();
        viewPagerStatusImageViews.add(viewPagerStatusImageView1);
        viewPagerStatusImageViews.add(viewPagerStatusImageView2);
        viewPagerStatusImageViews.add(viewPagerStatusImageView3);

        // 允许自动轮播
        isAutomaticScroll = true;

        // Keeps currSelect in step with swipes, so the next automatic step continues from the page
        // the user chose.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                currSelect = position;

                HomeFragment.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Dragging pauses the automatic scroll; settling, which follows both a released
                // drag and the animated setCurrentItem, turns it back on.
                switch (state){
                    //手指点击了屏幕
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isAutomaticScroll = false;
                        break;
                    //自动回弹
                    case ViewPager.SCROLL_STATE_SETTLING:
                        //恢复自动轮播
                        isAutomaticScroll = true;
                        break;
                }
            }

        });

        // Runs before the data load, so whether the sign prompt opens does not depend on the load
        // result.
        showSignActivity();// 检查是否需要自动签到

        // Marks the first icon as current before any page-change event has fired.
        onPageSelected(0);

        loadData();

        // Started last, after the adapter and icon list exist, since each step touches both.
        automaticScroll();

    }

    public void loadData() {
        homeService.loadHomeData();
    }

    // 自动轮播头图
    public void automaticScroll(){

        // onDestroyView clears this field, so the next initView creates a new thread.
        if(automaticScroll == null){
            automaticScroll = new Thread(new Runnable() {
                @Override
                public void run() {

                    // The loop ends once isResponseResult() turns false; it is checked after each
                    // six-second sleep and update.
                    while (isResponseResult()) {
                        try {
                            Thread.sleep(6 * 1000);
                            // Runs on the scroll thread; the UI work itself is posted to the main
                            // thread by the @UiThread override.
                            automaticScrollUpdateUI();
                        } catch (InterruptedException e) {
                            ErrorUtils.outErrorLog(e);
                        }
                    }

                }
            });
            automaticScroll.start();
        }


    }

    @UiThread
    public void automaticScrollUpdateUI(){

        if(isResponseResult() && isAutomaticScroll) {


            // With three icons, currSelect 0 becomes 1, 1 becomes 2, and 2 or anything larger
            // becomes 0.
            if((viewPagerStatusImageViews.size() - 1) <= currSelect){
                currSelect = 0;
            }else{
                currSelect ++;
            }

            // The animated change fires onPageSelected, which updates the icons and sets
            // currSelect again.
            viewPager.setCurrentItem(currSelect,true);

        }

    }


    public HomeActivity getHomeActivity(){
        // The cast throws ClassCastException if the host activity is not a HomeActivity.
        return (HomeActivity)getBaseActivity();
    }


    //检测是否需要提示签到
    public void showSignActivity(){

        // Builds today's key as the year, a two-digit month and a two-digit day; Calendar.MONTH
        // counts from zero, so one is added and March gives month text 03.
        Calendar date = Calendar.getInstance();
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        String dateStr = year + "" + (month < 10 ? "0" + month : month) + "" +( day < 10 ? "0" + day : day);

        SharedPreferences sharedPreferences = getBaseActivity().getSharedPreferences();

        String lastSignDate = sharedPreferences.getString("lastSignDate","");

        // A missing entry reads as an empty string, which never equals the key, so a first run
        // opens the prompt.
        if(!dateStr.equals(lastSignDate)){

            // The date is saved before the prompt opens, so it appears at most once per calendar
            // day for these preferences; commit writes synchronously.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("lastSignDate",dateStr);
            editor.commit();

            // 跳转到提示签到画面

            Intent intent = new Intent();
            intent.setClassName(getContext(),HomeSignTaskActivity_.class.getName());
            startActivity(intent);

        }



    }

    // 根据viewPager选中的item,设置viewPagerStatusImageViews中的icon 用来同步轮播和icon
    public void onPageSelected(int position) {

        // The list is null until initView builds it, so earlier calls change nothing.
        if (viewPagerStatusImageViews != null) {

            for (int i = 0; i < viewPagerStatusImageViews.size(); i++) {

                // The selected icon is disabled and all others are enabled, so the disabled state
                // marks the current page.
                if (position != i) {
                    viewPagerStatusImageViews.get(i).setEnabled(true);
                } else {
                    viewPagerStatusImageViews.get(i).setEnabled(false);
                }

            }

        }

    }

    // 点击学习进度跳转到学习记录
    @Click(R.id.learnProgressLayout)
    public void learnProgressLayoutClick(){

        Intent intent = new Intent();
        intent.setClassName(getActivity(), LearnRecordingActivity_.class.getName());
        getActivity().startActivity(intent);

    }

    public void postRankingClick(){
        // Passes the user id as a query parameter of the ranking page, which opens in the host
        // activity's web fragment.
        String userId = TypeUtils.getJsonString(currUserJsonObject,"id");
        getHomeActivity().openHtml5Fragment("经验排名","http://ranking.example/html/ranklist.php?userid=" + userId);
    }

    @UiThread
    @Override
    public void loadHomeDataSuccess(JSONObject jsonObject) {
        // The loading indicator is dismissed first, before any data is read.
        cancelLoadDataProgressDialog();

        JSONObject dataJsonObject = TypeUtils.getJsonObject(jsonObject,"data");

        currUserJsonObject = TypeUtils.getJsonObject(dataJsonObject,"user");

        // The focus array supplies the carousel pages.
        homeNewsImageAdapter.setFocusJsonArray(TypeUtils.getJsonArray(dataJsonObject,"focus"));

        updateData();

    }

    @UiThread
    @Override
    public void loadHomeDataError(String error) {
        cancelLoadDataProgressDialog();
        alertMessage(error);
    }


    public void updateData(){

        if(currUserJsonObject == null){
            return;
        }

        userBitmapLoader.displayImage(TypeUtils.getJsonString(currUserJsonObject,"avatar",""),userAvatarImage);

        homeNameText.setText(TypeUtils.getJsonString(currUserJsonObject,"name",""));

        String city = TypeUtils.getJsonString(currUserJsonObject,"city","");
        String dealer = TypeUtils.getJsonString(currUserJsonObject,"dealer","");
        String position = TypeUtils.getJsonString(currUserJsonObject,"position","");

        // 城市 经销商 信息
        StringBuffer homeExplanationText = new StringBuffer();
        // Blank values and the literal text null are skipped; the city gets a trailing space, so
        // city A without a dealer shows "A " and dealer B alone shows "B".
        if(city != null && !"".equals(city) && !"null".equals(city)){
            homeExplanationText.append(city);
            homeExplanationText.append(" ");
        }
        if(dealer != null && !"".equals(dealer) && !"null".equals(dealer)){
            homeExplanationText.append(dealer);
        }
        homeExplanation.setText(String.valueOf(homeExplanationText));

        String experienceTitle = TypeUtils.getJsonString(currUserJsonObject,"experienceTitle","");
        homeGradeTextView.setText(experienceTitle);

        // The same percentage drives both the bar and its label; it is 0 when the field is absent.
        int learningProgress = TypeUtils.getJsonInteger(currUserJsonObject,"learningProgress",0);
        homeLearningProgressView.setCurrProgress(learningProgress);
        homeLearningProgressText.setText(learningProgress+"%");

        int experience = TypeUtils.getJsonInteger(currUserJsonObject,"experience",0);
        homeExperienceTextView.setText(String.valueOf(experience));

        homePosition.setText(position);

        int experiencePositionRank = TypeUtils.getJsonInteger(currUserJsonObject,"experiencePositionRank",0);
        homeRankingTextView.setText(String.valueOf(experiencePositionRank));

        // 勋章

        medalBrandImage.setAlpha(90);
        medalGoodsImage.setAlpha(90);
        medalImage.setAlpha(90);
        medalRepairImage.setAlpha(90);
        medalSalesImage.setAlpha(90);
        medalServiceImage.setAlpha(90);

        // 已获得的勋章点亮: 1 medalImage, 2 维修, 3 服务, 4 销售, 5 商品, 6 品牌
        JSONArray medalJsonArray = TypeUtils.getJsonArray(currUserJsonObject,"medals");
        // Unknown codes light nothing but are still counted in the total shown below.
        for(int i = 0; i < TypeUtils.getJsonArraySize(medalJsonArray); i++){
            int itemMedal = TypeUtils.getJsonInteger(medalJsonArray,i);

            if(itemMedal == 1){
                medalImage.setAlpha(255);
            }else if(itemMedal == 2){
                medalRepairImage.setAlpha(255);
            }else if(itemMedal == 3){
                medalServiceImage.setAlpha(255);
            }else if(itemMedal == 4){
                medalSalesImage.setAlpha(255);
            }else if(itemMedal == 5){
                medalGoodsImage.setAlpha(255);
            }else if(itemMedal == 6){
                medalBrandImage.setAlpha(255);
            }

        }

        // The feats count is the length of the medals array, with duplicates and unknown codes
        // included.
        homeFeatsTextView.setText(String.valueOf(TypeUtils.getJsonArraySize(medalJsonArray)));

    }

    public void openMyExperienceTitleFragment(){
        // Experience defaults to 0 when the field is absent.
        int currUserExperience = TypeUtils.getJsonInteger(currUserJsonObject,"experience",0);
        getHomeActivity().openMyExperienceTitleFragment(currUserExperience);
    }

    @Override
    public void onDestroyView() {
        // Stops further automatic steps and clears the thread reference, so a recreated view
        // starts its own ticker.
        isAutomaticScroll = false;
        automaticScroll = null;
        super.onDestroyView();
    }
}
