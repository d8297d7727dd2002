/*
 * Extends MastersTourFragment to bind its views and services and to move its result callbacks onto
 * the main thread. onCreate registers the fragment with a view-changed notifier and fetches both
 * service instances; once the view exists, onViewCreated fires that notifier, and onViewChanged
 * looks up every field by id and then calls initView. The four service callbacks are reposted
 * through a main-looper handler before the base bodies run, and FragmentBuilder_ yields instances
 * carrying arguments.
 */
package com.melreren.vocationaltraining.fragment.exam;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.service.impl.MasterQuestionServiceImpl_;
import com.melreren.vocationaltraining.service.impl.MastersTourServiceImpl_;
import com.melreren.vocationaltraining.view.ExamProgressStatusView;

import net.sf.json.JSONObject;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MastersTourFragment_ extends MastersTourFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; null before it and after onDestroyView, which
     * findViewById depends on.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so every posted callback body runs on the UI thread whatever
     * thread made the call.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped in so the registration in init_ lands on this fragment's
        // notifier, and the previous one is restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of throwing when no view exists, so lookups before creation or
        // after destruction yield null fields.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, the layout is inflated without attaching it to the
        // container, which the fragment manager does itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_masters_tour, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base onDestroyView resets step and the master object.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Services are obtained here, during onCreate, before onViewChanged calls initView, which
        // calls init on both.
        mastersTourService = MastersTourServiceImpl_.getInstance_(getActivity());
        masterQuestionService = MasterQuestionServiceImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on every view creation, so views are rebound and initView runs
        // again for each new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MastersTourFragment_ .FragmentBuilder_ builder() {
        return new MastersTourFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        checkpointsTripProgressStatusView11 = ((ExamProgressStatusView) hasViews.findViewById(R.id.checkpointsTripProgressStatusView11));
        checkpointsTripProgressStatusView12 = ((ExamProgressStatusView) hasViews.findViewById(R.id.checkpointsTripProgressStatusView12));
        checkpointsTripText4 = ((TextView) hasViews.findViewById(R.id.checkpointsTripText4));
        checkpointsTripText1 = ((TextView) hasViews.findViewById(R.id.checkpointsTripText1));
        checkpointsTripProgressStatusView2 = ((ExamProgressStatusView) hasViews.findViewById(R.id.checkpointsTripProgressStatusView2));
        checkpointsTripText12 = ((TextView) hasViews.findViewById(R.id.checkpointsTripText12));
        checkpointsTripProgressStatusView1 = ((ExamProgressStatusView) hasViews.findViewById(R.id.checkpointsTripProgressStatusView1));
        checkpointsTripText11 = ((TextView) hasViews.findViewById(R.id.checkpointsTripText11));
        checkpointsTripProgressStatusView7 = ((ExamProgressStatusView) hasViews.findViewById(R.id.checkpointsTripProgressStatusView7));
        checkpointsTripProgressStatusView3 = ((ExamProgressStatusView) hasViews.findViewById(R.id.checkpointsTripProgressStatusView3));
        headTitleText = ((TextView) hasViews.findViewById(R.id.headTitleText));
        checkpointsTripText6 = ((TextView) hasViews.findViewById(R.id.checkpointsTripText6));
        checkpointsTripProgressStatusView9 = ((ExamProgressStatusView) hasViews.findViewById(R.id.checkpointsTripProgressStatusView9));
        checkpointsTripText5 = ((TextView) hasViews.findViewById(R.id.checkpointsTripText5));
        checkpointsTripText2 = ((TextView) hasViews.findViewById(R.id.checkpointsTripText2));
        checkpointsTripText8 = ((TextView) hasViews.findViewById(R.id.checkpointsTripText8));
        swipeRefreshLayout = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout));
        checkpointsTripProgressStatusView4 = ((ExamProgressStatusView) hasViews.findViewById(R.id.checkpointsTripProgressStatusView4));
        checkpointsTripText3 = ((TextView) hasViews.findViewById(R.id.checkpointsTripText3));
        checkpointsTripProgressStatusView10 = ((ExamProgressStatusView) hasViews.findViewById(R.id.checkpointsTripProgressStatusView10));
        checkpointsTripProgressStatusView6 = ((ExamProgressStatusView) hasViews.findViewById(R.id.checkpointsTripProgressStatusView6));
        checkpointsTripText7 = ((TextView) hasViews.findViewById(R.id.checkpointsTripText7));
        checkpointsTripProgressStatusView8 = ((ExamProgressStatusView) hasViews.findViewById(R.id.checkpointsTripProgressStatusView8));
        checkpointsTripProgressStatusView5 = ((ExamProgressStatusView) hasViews.findViewById(R.id.checkpointsTripProgressStatusView5));
        checkpointsTripText10 = ((TextView) hasViews.findViewById(R.id.checkpointsTripText10));
        checkpointsTripText9 = ((TextView) hasViews.findViewById(R.id.checkpointsTripText9));
        // Runs only after all fields above are assigned, because initView builds the arrays from
        // them and sets their listeners.
        initView();
    }

    @Override
    public void checkpointsProgressError(final String error) {
        // Posted even when already on the main thread, so the base body runs after the current
        // message and never synchronously inside the service call.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MastersTourFragment_.super.checkpointsProgressError(error);
            }
        });
    }

    @Override
    public void getQuestionListError(final String error) {
        // Reposted the same way, so the progress dialog is dismissed and the alert shown on the UI
        // thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MastersTourFragment_.super.getQuestionListError(error);
            }
        });
    }

    @Override
    public void getQuestionListSuccess(final JSONObject jsonObject) {
        // The JSON object is captured as is and handed to the base method when the posted task
        // runs.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MastersTourFragment_.super.getQuestionListSuccess(jsonObject);
            }
        });
    }

    @Override
    public void checkpointsProgressSuccess(final JSONObject jsonObject) {
        // Reposted like the others; the base method then stops the spinner and refreshes the
        // checkpoints.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MastersTourFragment_.super.checkpointsProgressSuccess(jsonObject);
            }
        });
    }

    /**
     * Builds instances of this subclass so the binding above is in place; arguments collected by
     * the builder are attached before return.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<MastersTourFragment_ .FragmentBuilder_, MastersTourFragment>
    {


        @Override
        public MastersTourFragment build() {
            MastersTourFragment_ fragment_ = new MastersTourFragment_();
            // args is the bundle accumulated through FragmentBuilder.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
