/*
 * Wires up CheckpointsTripFragment at runtime: it fetches the two service instances, inflates the
 * layout, binds every view field by id, calls initView, and moves the four service callbacks onto
 * the main thread. The steps run in order: onCreate sets up the services and registers the
 * listener, onCreateView inflates, onViewCreated notifies, and onViewChanged binds the views and
 * calls initView. builder() creates instances that carry fragment arguments.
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
import com.melreren.vocationaltraining.service.impl.checkpoints_trip.CheckpointsTripQuestionServiceImpl_;
import com.melreren.vocationaltraining.service.impl.checkpoints_trip.CheckpointsTripServiceImpl_;
import com.melreren.vocationaltraining.view.checkpointsTrip.ItemCheckpointsTripView;

import net.sf.json.JSONObject;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckpointsTripFragment_
    extends CheckpointsTripFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned from onCreateView; null before inflation and after onDestroyView, and
     * while null, findViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread the
     * services call from.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ runs, so registerOnViewChangedListener
        // lands in it; the previous notifier is restored afterwards, leaving other components'
        // notifiers as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply a view; only when it returns null is activity_checkpoints_trip
        // inflated, without attaching it to the container because the framework adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_checkpoints_trip, container, false);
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
        // Obtained before super.onCreate, so both services exist before initView calls their init.
        checkpointsTripQuestionService = CheckpointsTripQuestionServiceImpl_.getInstance_(getActivity());
        checkpointsTripService = CheckpointsTripServiceImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the root view exists, which binds the fields and runs initView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CheckpointsTripFragment_ .FragmentBuilder_ builder() {
        return new CheckpointsTripFragment_ .FragmentBuilder_();
    }

    @Override
    public void getQuestionListSuccess(final JSONObject jsonObject) {
        // Posted even when already on the main thread, so this and the three callbacks below run
        // the superclass method on a later loop pass rather than inline.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CheckpointsTripFragment_.super.getQuestionListSuccess(jsonObject);
            }

        }
        );
    }

    @Override
    public void checkpointsTripInfoSuccess(final JSONObject jsonObject) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CheckpointsTripFragment_.super.checkpointsTripInfoSuccess(jsonObject);
            }

        }
        );
    }

    @Override
    public void getQuestionListError(final String errMsg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CheckpointsTripFragment_.super.getQuestionListError(errMsg);
            }

        }
        );
    }

    @Override
    public void checkpointsTripInfoError(final String errMsg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                CheckpointsTripFragment_.super.checkpointsTripInfoError(errMsg);
            }

        }
        );
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through findViewById above and so needs contentView_ set; initView runs
        // only after every field is assigned, since it touches all of them.
        headTitleText = (TextView) hasViews.findViewById(R.id.headTitleText);
        itemCheckpointsTripView1 = (ItemCheckpointsTripView) hasViews.findViewById(R.id.itemCheckpointsTripView1);
        itemCheckpointsTripView2 = (ItemCheckpointsTripView) hasViews.findViewById(R.id.itemCheckpointsTripView2);
        itemCheckpointsTripView3 = (ItemCheckpointsTripView) hasViews.findViewById(R.id.itemCheckpointsTripView3);
        itemCheckpointsTripView4 = (ItemCheckpointsTripView) hasViews.findViewById(R.id.itemCheckpointsTripView4);
        itemCheckpointsTripView5 = (ItemCheckpointsTripView) hasViews.findViewById(R.id.itemCheckpointsTripView5);
        itemCheckpointsTripView6 = (ItemCheckpointsTripView) hasViews.findViewById(R.id.itemCheckpointsTripView6);
        itemCheckpointsTripView7 = (ItemCheckpointsTripView) hasViews.findViewById(R.id.itemCheckpointsTripView7);
        itemCheckpointsTripView8 = (ItemCheckpointsTripView) hasViews.findViewById(R.id.itemCheckpointsTripView8);
        itemCheckpointsTripView9 = (ItemCheckpointsTripView) hasViews.findViewById(R.id.itemCheckpointsTripView9);
        itemCheckpointsTripView10 = (ItemCheckpointsTripView) hasViews.findViewById(R.id.itemCheckpointsTripView10);
        swipeRefreshLayout = (SwipeRefreshLayout) hasViews.findViewById(R.id.swipeRefreshLayout);
        initView();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CheckpointsTripFragment_.FragmentBuilder_, CheckpointsTripFragment>
    {


        @Override
        public CheckpointsTripFragment build() {
            // Returns the subclass so the wiring above applies; args holds whatever the builder
            // collected.
            CheckpointsTripFragment_ fragment_ = new CheckpointsTripFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
