/*
 * Wires HomeFragment into the fragment lifecycle. It injects homeService during onCreate and
 * inflates fragment_home when the parent returns no view. When the view is created, it binds every
 * annotated view field and the progress click, then calls initView. Methods marked @UiThread in
 * the parent are overridden to post the parent body to a main-looper Handler, so the service and
 * the carousel thread can call them from any thread. findViewById reads from the inflated content
 * view, which is cleared when the view is destroyed. FragmentBuilder_ creates instances that carry
 * an argument bundle.
 */
package com.melreren.vocationaltraining.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.service.impl.cache.HomeCacheServiceImpl_;
import com.melreren.vocationaltraining.widget.HomeLearnTextProgressView;

import net.sf.json.JSONObject;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment_ extends HomeFragment implements HasViews, OnViewChangedListener {

    /**
     * Collects the view-changed listener registered during onCreate and notifies it once the view
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only around init_ and the parent onCreate, so the registration
        // lands here; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view is inflated and after onDestroyView has cleared it.
        return (contentView_ == null)? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_home without attaching it to the container.
        if(contentView_ == null){
            contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service instance comes from HomeCacheServiceImpl_.getInstance_ with the host
        // activity.
        homeService = HomeCacheServiceImpl_.getInstance_(getActivity());

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so field binding and initView run before this method returns.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before initView below, since initView and its helpers read them.
        homeGradeTextView = ((TextView) hasViews.findViewById(R.id.homeGradeTextView));
        viewPagerStatusImageView1 = ((ImageView) hasViews.findViewById(R.id.viewPagerStatusImageView1));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
        medalSalesImage = ((ImageView) hasViews.findViewById(R.id.medalSalesImage));
        homeLearningProgressView = ((HomeLearnTextProgressView) hasViews.findViewById(R.id.homeLearningProgressView));
        userAvatarImage = ((ImageView) hasViews.findViewById(R.id.userAvatarImage));
        homeLearningProgressText = ((TextView) hasViews.findViewById(R.id.homeLearningProgressText));
        viewPagerStatusImageView3 = ((ImageView) hasViews.findViewById(R.id.viewPagerStatusImageView3));
        medalBrandImage = ((ImageView) hasViews.findViewById(R.id.medalBrandImage));
        viewPagerStatusImageView4 = ((ImageView) hasViews.findViewById(R.id.viewPagerStatusImageView4));
        medalServiceImage = ((ImageView) hasViews.findViewById(R.id.medalServiceImage));
        viewPagerStatusImageView2 = ((ImageView) hasViews.findViewById(R.id.viewPagerStatusImageView2));
        homeExplanation = ((TextView) hasViews.findViewById(R.id.homeExplanation));
        homePosition = ((TextView) hasViews.findViewById(R.id.homePosition));
        homeNameText = ((TextView) hasViews.findViewById(R.id.homeNameText));
        medalRepairImage = ((ImageView) hasViews.findViewById(R.id.medalRepairImage));
        medalImage = ((ImageView) hasViews.findViewById(R.id.medalImage));
        homeFeatsTextView = ((TextView) hasViews.findViewById(R.id.homeFeatsTextView));
        medalGoodsImage = ((ImageView) hasViews.findViewById(R.id.medalGoodsImage));
        homeExperienceTextView = ((TextView) hasViews.findViewById(R.id.homeExperienceTextView));
        homeRankingTextView = ((TextView) hasViews.findViewById(R.id.homeRankingTextView));
        View view_learnProgressLayout = hasViews.findViewById(R.id.learnProgressLayout);
        // The click is wired only when the layout contains this view.
        if (view_learnProgressLayout!= null) {
            view_learnProgressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment_.this.learnProgressLayoutClick();
                }
            }
            );
        }
        // initView comes last, once all fields are bound.
        initView();
    }

    @Override
    public void loadHomeDataSuccess(final JSONObject jsonObject) {
        // The task is posted even when already on the main thread, so the parent body always runs
        // later, in order with other posted tasks.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.loadHomeDataSuccess(jsonObject);
            }
        }
        );
    }

    @Override
    public void loadHomeDataError(final String error) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.loadHomeDataError(error);
            }
        }
        );
    }

    @Override
    public void automaticScrollUpdateUI() {
        // Called from the scroll thread; the carousel change happens on the main thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                HomeFragment_.super.automaticScrollUpdateUI();
            }
        }
        );
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, HomeFragment> {


        @Override
        public HomeFragment build() {
            // Arguments gathered by the builder go to the new instance before it is returned.
            HomeFragment_ fragment_ = new HomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
