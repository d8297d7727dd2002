/*
 * Wires the video courseware detail screen onto its base class: it injects three service
 * singletons and the title extra, binds views and listeners once a layout is set, and then calls
 * initView. Result callbacks such as responseSuccess or downloadStatusChange are posted to the
 * main thread before they reach the base class. copyFile and broadcastTiming run the base
 * implementation on a background executor instead. IntentBuilder_ builds the launching intent and
 * carries the title under the same key that injection reads.
 */
package com.melreren.vocationaltraining.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.service.impl.CoursewareDetailOperatingServiceImpl_;
import com.melreren.vocationaltraining.service.impl.CoursewareDetailServiceImpl_;
import com.melreren.vocationaltraining.service.impl.VideoCoursewareDownloadServiceImpl_;
import com.melreren.vocationaltraining.view.VideoCoursewareDetailView;

import net.sf.json.JSONObject;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoCoursewareDetailActivity_
    extends VideoCoursewareDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key shared by IntentBuilder_.title and injectExtras_, so a title set on the builder is
     * the one read back into the title field.
     */
    public final static String TITLE_EXTRA = "title";
    /**
     * Collects this activity's view-change listener during onCreate; each setContentView fires it,
     * so views are bound only after a layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so callbacks posted through it run on the UI thread whatever
     * thread they were called from.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current so the listener registered in init_ attaches to
        // it. The previous notifier is restored after super.onCreate, so later registrations do
        // not land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Services and the title are injected before super.onCreate, so the base class can already
        // use them there, but no view field is bound yet.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, which binds the view fields and then
        // calls initView, so initView never runs against unbound views.
        setContentView(R.layout.activity_video_courseware_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        coursewareDetailOperatingService = CoursewareDetailOperatingServiceImpl_.getInstance_(this);
        coursewareDetailService = CoursewareDetailServiceImpl_.getInstance_(this);
        downloadStatusListenerService = VideoCoursewareDownloadServiceImpl_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content-view setter notifies, so replacing the layout later rebinds all fields and
        // listeners and runs initView again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Starts the builder from any Context; chain title(...) before launching.
     */
    public static VideoCoursewareDetailActivity_.IntentBuilder_ intent(Context context) {
        return new VideoCoursewareDetailActivity_.IntentBuilder_(context);
    }

    /**
     * Builder variant for a support Fragment, so a result can be routed back to that fragment.
     */
    public static VideoCoursewareDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new VideoCoursewareDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is handled by hand only below SDK level 5, and a repeat count of 0 limits
                // it to the first event of a press. In every case the event still goes on to
                // super.onKeyDown.
                if (SdkVersionHelper.getSdkInt() < 5) {
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id and cast; a missing id leaves its field null, while the
        // listener blocks below simply skip a missing view.
        surface = ((SurfaceView) hasViews.findViewById(R.id.surface));
        benginBroadcastButton = ((ImageView) hasViews.findViewById(R.id.benginBroadcastButton));
        videoMuneLayout = hasViews.findViewById(R.id.videoMuneLayout);
        customVideoViewLayout = hasViews.findViewById(R.id.customVideoViewLayout);
        broadcastTimeTextView = ((TextView) hasViews.findViewById(R.id.broadcastTimeTextView));
        fullScreenImage = ((ImageView) hasViews.findViewById(R.id.fullScreenImage));
        videoSumTimeTextView = ((TextView) hasViews.findViewById(R.id.videoSumTimeTextView));
        videoSeekBar = ((SeekBar) hasViews.findViewById(R.id.videoSeekBar));
        coursewareDetailView = ((VideoCoursewareDetailView) hasViews.findViewById(R.id.coursewareDetailView));
        coursewareTitleText = ((TextView) hasViews.findViewById(R.id.coursewareTitleText));
        {
            View view = hasViews.findViewById(R.id.fullScreenImage);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VideoCoursewareDetailActivity_.this.fullScreenClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.surface);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VideoCoursewareDetailActivity_.this.surfaceClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.benginBroadcastButton);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        VideoCoursewareDetailActivity_.this.benginBroadcastClick();
                    }

                }
                );
            }
        }
        {
            // Only progress changes are forwarded. Starting and stopping a touch on the bar do
            // nothing, and fromUser tells the base class whether a drag or code moved the bar.
            SeekBar view = ((SeekBar) hasViews.findViewById(R.id.videoSeekBar));
            if (view != null) {
                view.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        VideoCoursewareDetailActivity_.this.onProgressChanged(seekBar, progress, fromUser);
                    }

                }
                );
            }
        }
        // Runs after every field and listener above is set, and again each time the content view
        // changes.
        initView();
    }

    private void injectExtras_() {
        // When extras are absent or lack the title key, title keeps whatever value it already had.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so a new intent's title replaces the old one; a new intent without the
        // key leaves the old title in place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void responseError(final String message) {
        // Posting makes the base class handle the error on the main thread. The call returns at
        // once, and the work runs later even when the caller is already on the main thread. Posts
        // run in the order they were made, so callbacks keep their sequence.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VideoCoursewareDetailActivity_.super.responseError(message);
            }

        }
        );
    }

    @Override
    public void copyFileError() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VideoCoursewareDetailActivity_.super.copyFileError();
            }

        }
        );
    }

    @Override
    public void downloadVideoError(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VideoCoursewareDetailActivity_.super.downloadVideoError(message);
            }

        }
        );
    }

    @Override
    public void downloadSuccess() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VideoCoursewareDetailActivity_.super.downloadSuccess();
            }

        }
        );
    }

    @Override
    public void responseSuccess(final JSONObject jsonObject) {
        // The same object reference is captured, so any change the caller makes before the post
        // runs is what the base class sees.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VideoCoursewareDetailActivity_.super.responseSuccess(jsonObject);
            }

        }
        );
    }

    @Override
    public void copyFileSuccess() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VideoCoursewareDetailActivity_.super.copyFileSuccess();
            }

        }
        );
    }

    @Override
    public void downloadStatusChange(final double completionRate) {
        // Each progress report posts its own Runnable carrying the rate from call time, so rapid
        // reports are all delivered, one by one.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                VideoCoursewareDetailActivity_.super.downloadStatusChange(completionRate);
            }

        }
        );
    }

    @Override
    public void copyFile() {
        // The caller returns immediately while the base copyFile runs on a BackgroundExecutor
        // thread. Any Throwable goes to the default uncaught exception handler, so a failure is
        // reported as if it escaped the thread rather than being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    VideoCoursewareDetailActivity_.super.copyFile();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void broadcastTiming() {
        // Same pattern: the base broadcastTiming runs off the main thread, so it can block without
        // stalling the UI, and its failures go to the default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    VideoCoursewareDetailActivity_.super.broadcastTiming();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Holds the intent for this activity and, when one is given, the fragment that should receive
     * the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<VideoCoursewareDetailActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VideoCoursewareDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment should be attached
            // when the builder is made.
            super(fragment.getActivity(), VideoCoursewareDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // There are three routes. A fragment launch lets that fragment receive the reply. An
            // Activity context goes through ActivityCompat with lastOptions. Any other context
            // uses plain startActivity, which drops requestCode because nothing there can receive
            // a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
        }

        /**
         * Stores the title under TITLE_EXTRA and returns the builder for chaining.
         */
        public VideoCoursewareDetailActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

    }

}
