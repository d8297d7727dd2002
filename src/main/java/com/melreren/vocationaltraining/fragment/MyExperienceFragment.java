/*
 * Shows the user's avatar and experience totals. It hides three header icons and loads the figures
 * through MyExperienceService, which calls back into experienceDataSuccess or experienceDataError.
 * The last loaded experience object is kept so the title click can pass the current total to
 * HomeActivity. A second click opens the experience detail screen.
 */
package com.melreren.vocationaltraining.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.iview.experience.IMyExperienceView;
import com.melreren.vocationaltraining.service.experience.MyExperienceService;
import com.melreren.vocationaltraining.service.impl.experience.MyExperienceServiceImpl;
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

@EFragment(R.layout.fragment_my_experience)
public class MyExperienceFragment extends BaseFragment implements IMyExperienceView {
    @ViewById
    TextView headTitleText;
    @ViewById
    TextView maxIntegralText;
    @ViewById
    TextView quarterIntegralText;

    @ViewById
    ImageView logoutImageView,changeAvatarImageView,setUpImage;

    @ViewById
    ImageView userAvatarImage;
    ACache aCache;

    BitmapLoader userBitmapLoader;

    @Bean(MyExperienceServiceImpl.class)
    MyExperienceService myExperienceService;

    JSONObject experienceJsonObject;

    public HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }


    @AfterViews
    public void initView(){
        // user_img is handed to the loader as its default drawable.
        userBitmapLoader = new BitmapLoader(Glide.with(this), R.drawable.user_img);
        aCache = ACache.get(getContext());
        // The avatar URL comes from the local ACache under "userAvatar", not from this screen's
        // request.
        String userAvatarUrl = aCache.getAsString("userAvatar");
        userBitmapLoader.displayImage(userAvatarUrl, userAvatarImage);

        setUpImage.setVisibility(View.GONE);
        changeAvatarImageView.setVisibility(View.GONE);
        logoutImageView.setVisibility(View.GONE);

        // The service is given this view before the first request in loadData.
        myExperienceService.init(this);

        headTitleText.setText("我的经验值");

        loadData();
    }

    public void loadData() {
        // Passing null shows 0 for both totals while the request runs, relying on getJsonInteger
        // falling back to its default of 0.
        updateData(null);
        myExperienceService.experienceData();
    }

    @Click(R.id.myExperienceTitleLayout)
    public void experienceDesignationClick() {
        // Stays null until the first successful reply, so clicks before then do nothing.
        if (experienceJsonObject != null) {
            int experience = TypeUtils.getJsonInteger(experienceJsonObject, "experience", 0);
            getHomeActivity().openMyExperienceTitleFragment(experience);
        }
    }

    //跳转到积分明细
    @Click(R.id.integralDetailsLayout)
    public void openIntegralDetailsFragment(){
        getHomeActivity().openIntegralDetailsFragment("经验值明细",1);
    }

    public void updateData(JSONObject resultJsonObject) {
        // A missing key shows 0 rather than leaving the old text.
        maxIntegralText.setText(String.valueOf(TypeUtils.getJsonInteger(resultJsonObject, "experience", 0)));
        quarterIntegralText.setText(String.valueOf(TypeUtils.getJsonInteger(resultJsonObject, "quarterlyExperience", 0)));
    }

    @Override
    @UiThread
    public void experienceDataSuccess(JSONObject jsonObject) {
        cancelLoadDataProgressDialog();
        // Only the "data"/"experience" object is kept; both totals and the title click read from
        // it.
        experienceJsonObject = TypeUtils.getJsonObject(jsonObject, "data","experience");
        updateData(experienceJsonObject);
    }

    @Override
    @UiThread
    public void experienceDataError(String str) {
        cancelLoadDataProgressDialog();
        alertMessage(str);
    }
}
