/*
 * Concrete subclass of MyLocusFragment that carries out the wiring its annotations ask for. It
 * obtains the three services in onCreate, keeps the inflated layout, binds every view field once
 * the view exists and then runs initView, and reposts each service callback onto the main thread.
 * Control runs through onCreate, onCreateView, onViewCreated, onViewChanged and initView, so
 * loadData runs again each time the view is recreated. Instances are made through builder(), which
 * attaches the arguments.
 */
package com.melreren.vocationaltraining.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.service.impl.MyIntegralServiceImpl_;
import com.melreren.vocationaltraining.service.impl.experience.MyExperienceServiceImpl_;
import com.melreren.vocationaltraining.service.impl.integral.MyLocusSerivceImpl_;
import com.melreren.vocationaltraining.view.LastLearnStatusProgressView;

import net.sf.json.JSONObject;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyLocusFragment_
    extends MyLocusFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Per-instance notifier. onCreate installs it only while init_ runs, so the listener
     * registration lands here rather than on another fragment's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posting works from whatever thread the services reply on.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was active before, keeping nested creation calls independent.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView and after onDestroyView there is no layout, so lookups return null
        // instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; otherwise fragment_my_locus is inflated
        // without attaching, since the fragment manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_my_locus, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent call so findViewById returns null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each service comes from getInstance_ with the host activity, so the activity must
        // already be available in onCreate.
        myExperienceService = MyExperienceServiceImpl_.getInstance_(getActivity());
        myLocusSerivce = MyLocusSerivceImpl_.getInstance_(getActivity());
        myIntegralService = MyIntegralServiceImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This triggers onViewChanged below, which binds the fields; initView depends on that
        // having happened.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        beyondRateTextView = ((TextView) hasViews.findViewById(R.id.beyondRateTextView));
        beyondRateProgressView = ((LastLearnStatusProgressView) hasViews.findViewById(R.id.beyondRateProgressView));
        userAvatarImage = ((ImageView) hasViews.findViewById(R.id.userAvatarImage));
        headTitleText = ((TextView) hasViews.findViewById(R.id.headTitleText));
        completeCourseCountTextView = ((TextView) hasViews.findViewById(R.id.completeCourseCountTextView));
        passRateProgressView = ((LastLearnStatusProgressView) hasViews.findViewById(R.id.passRateProgressView));
        completeHoursProgressView = ((LastLearnStatusProgressView) hasViews.findViewById(R.id.completeHoursProgressView));
        homeExplanation = ((TextView) hasViews.findViewById(R.id.homeExplanation));
        completeHoursTextView = ((TextView) hasViews.findViewById(R.id.completeHoursTextView));
        myLocusUserIntegralExplanationText = ((TextView) hasViews.findViewById(R.id.myLocusUserIntegralExplanationText));
        completeCourseCountProgressView = ((LastLearnStatusProgressView) hasViews.findViewById(R.id.completeCourseCountProgressView));
        passRateTextView = ((TextView) hasViews.findViewById(R.id.passRateTextView));
        // Called last, after every field initView touches has been assigned.
        initView();
    }

    @Override
    public void trackDataSuccess(final JSONObject result) {
        // Each callback override posts a Runnable that calls the parent's method, so the UI work
        // in MyLocusFragment runs on the main thread after the current main-thread work finishes.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyLocusFragment_.super.trackDataSuccess(result);
            }

        }
        );
    }

    @Override
    public void experienceDataSuccess(final JSONObject result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyLocusFragment_.super.experienceDataSuccess(result);
            }

        }
        );
    }

    @Override
    public void userScoreSuccess(final JSONObject result) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyLocusFragment_.super.userScoreSuccess(result);
            }

        }
        );
    }

    @Override
    public void trackDataError(final String errorMsg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyLocusFragment_.super.trackDataError(errorMsg);
            }

        }
        );
    }

    @Override
    public void experienceDataError(final String errorMsg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyLocusFragment_.super.experienceDataError(errorMsg);
            }

        }
        );
    }

    @Override
    public void userScoreError(final String errorMsg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MyLocusFragment_.super.userScoreError(errorMsg);
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MyLocusFragment>
    {


        @Override
        public MyLocusFragment build() {
            // Creates the concrete subclass rather than MyLocusFragment itself, so the wiring
            // above is present, and hands it the arguments the builder collected.
            MyLocusFragment_ fragment_ = new MyLocusFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
