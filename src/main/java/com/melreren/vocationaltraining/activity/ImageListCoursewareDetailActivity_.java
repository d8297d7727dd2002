/*
 * Adds the setup that ImageListCoursewareDetailActivity relies on. Before the parent's onCreate
 * runs, init_ reads two dimension resources, gets the four service instances and copies the title
 * extra. setContentView then fires onViewChanged, which binds the view fields, attaches the click
 * and seek bar listeners and finally calls initView. The five service callbacks are re-posted
 * through a main-looper Handler, so the parent's versions run on the UI thread. The nested
 * IntentBuilder_ builds the launching Intent, carrying the title under TITLE_EXTRA, and starts it
 * from a Context or a support Fragment.
 */
package com.melreren.vocationaltraining.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.service.impl.CoursewareDetailOperatingServiceImpl_;
import com.melreren.vocationaltraining.service.impl.CoursewareDetailServiceImpl_;
import com.melreren.vocationaltraining.service.impl.CoursewarePaperServiceImpl_;
import com.melreren.vocationaltraining.service.impl.collect.MyCollectAddServiceImpl_;
import com.melreren.vocationaltraining.view.VideoCoursewareDetailView;

import net.sf.json.JSONObject;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageListCoursewareDetailActivity_
    extends ImageListCoursewareDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Key for the title extra: IntentBuilder_.title writes it and injectExtras_ reads it back when
     * the activity starts.
     */
    public final static String TITLE_EXTRA = "title";
    /**
     * Holds the listeners registered during init_ and calls them once a content view has been set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so a runnable posted here from any thread runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier is installed only for the span of init_ and super.onCreate,
        // so listeners registered there go into it; the previous notifier is put back straight
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate fires notifyViewChanged, which leads to
        // onViewChanged and initView; until then every view field is still null.
        setContentView(R.layout.activity_image_list_courseware_detail);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is installed at this moment, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getResources();
        // Both dimensions are read as whole pixel sizes for the current screen density.
        videoCoursewareImageHeight = resources_.getDimensionPixelSize(R.dimen.video_courseware_image_height);
        defaultMargin = resources_.getDimensionPixelSize(R.dimen.default_margin);
        coursewareDetailService = CoursewareDetailServiceImpl_.getInstance_(this);
        myCollectAddService = MyCollectAddServiceImpl_.getInstance_(this);
        coursewarePaperService = CoursewarePaperServiceImpl_.getInstance_(this);
        coursewareDetailOperatingService = CoursewareDetailOperatingServiceImpl_.getInstance_(this);
        // Reads the title from the launching intent before the parent's onCreate runs.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies the listeners, so the views get bound whichever
        // overload is used.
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
     * Starting point for launching this activity: chain title(...) and then start the built
     * intent.
     */
    public static ImageListCoursewareDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ImageListCoursewareDetailActivity_.IntentBuilder_(context);
    }

    public static ImageListCoursewareDetailActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
        return new ImageListCoursewareDetailActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the platform does not route the back key to onBackPressed, so the
        // first press (repeat count 0) is sent there by hand and held-key repeats are ignored.
        if (SdkVersionHelper.getSdkInt()< 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                    break;
                default:
                    break;
            }
        }
        // The key event is still handed to the parent in every case, including after a manual
        // onBackPressed.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view that is missing from the layout leaves its field null, because findViewById
        // returns null for an unknown id.
        rightImage = (ImageView) hasViews.findViewById(R.id.rightImage);
        coursewareProgressSeekBar = (SeekBar) hasViews.findViewById(R.id.coursewareProgressSeekBar);
        customVideoViewLayout = hasViews.findViewById(R.id.customVideoViewLayout);
        fullScreenImage = (ImageView) hasViews.findViewById(R.id.fullScreenImage);
        coursewareTitleText = (TextView) hasViews.findViewById(R.id.coursewareTitleText);
        coursewareProgressTextView = (TextView) hasViews.findViewById(R.id.coursewareProgressTextView);
        leftImage = (ImageView) hasViews.findViewById(R.id.leftImage);
        coursewareFullScreenBottomLayout = hasViews.findViewById(R.id.coursewareFullScreenBottomLayout);
        scrollView = hasViews.findViewById(R.id.scrollView);
        coursewareDetailView = (VideoCoursewareDetailView) hasViews.findViewById(R.id.coursewareDetailView);
        coursewareFullScreenHeadLayout = hasViews.findViewById(R.id.coursewareFullScreenHeadLayout);
        coursewareViewpager = (ViewPager) hasViews.findViewById(R.id.coursewareViewpager);
        headRightImage = (ImageView) hasViews.findViewById(R.id.headRightImage);
        // Listeners are attached only when the view exists in the current layout, so a layout
        // without the view does not crash.
        if (fullScreenImage!= null) {
            fullScreenImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImageListCoursewareDetailActivity_.this.fullScreenClick();
                }

            }
            );
        }
        View view = hasViews.findViewById(R.id.coursewareQuizText);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImageListCoursewareDetailActivity_.this.quizExamClick();
                }

            }
            );
        }
        // The seek bar is looked up again for its listener; only onProgressChanged is forwarded,
        // and start and stop tracking do nothing.
        SeekBar view1 = ((SeekBar) hasViews.findViewById(R.id.coursewareProgressSeekBar));
        if (view1 != null) {
            view1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    ImageListCoursewareDetailActivity_.this.onProgressChangeOnSeekBar(seekBar, progress, fromUser);
                }

            }
            );
        }
        // initView runs last, after every field and listener is in place.
        initView();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras, or no title key, title keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras makes title follow the new intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void createPaperError(final String error) {
        // The call returns at once; the parent's createPaperError runs later on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ImageListCoursewareDetailActivity_.super.createPaperError(error);
            }

        }
        );
    }

    @Override
    public void responseError(final String error) {
        // The same hand-off as above: the parent's responseError runs on the main thread, not on
        // the caller's thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ImageListCoursewareDetailActivity_.super.responseError(error);
            }

        }
        );
    }

    @Override
    public void addCollectError(final String error) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ImageListCoursewareDetailActivity_.super.addCollectError(error);
            }

        }
        );
    }

    @Override
    public void addCollectSuccess(final JSONObject jsonObject) {
        // The JSON object is captured by the runnable and passed unchanged to the parent's handler
        // on the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ImageListCoursewareDetailActivity_.super.addCollectSuccess(jsonObject);
            }

        }
        );
    }

    @Override
    public void responseSuccess(final JSONObject jsonObject) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ImageListCoursewareDetailActivity_.super.responseSuccess(jsonObject);
            }

        }
        );
    }

    /**
     * Builds the intent for ImageListCoursewareDetailActivity_ and decides how to start it, based
     * on whether it was created from a Context or from a Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ImageListCoursewareDetailActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, startForResult goes through the
         * fragment so the result comes back to it.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ImageListCoursewareDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() is null while the fragment is not attached, so the fragment
            // must be attached when the builder is created.
            super(fragment.getActivity(), ImageListCoursewareDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
            // Order of choice: the fragment first, then an Activity context with its last options,
            // and otherwise a plain start.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the intent is
                    // started plainly and requestCode is dropped.
                    context.startActivity(intent);
                }
            }
        }

        public ImageListCoursewareDetailActivity_.IntentBuilder_ title(String title) {
            // Returns the builder, so more calls can be chained.
            return super.extra(TITLE_EXTRA, title);
        }

    }

}
