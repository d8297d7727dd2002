/*
 * Finishes setting up ImageListCoursewareDetailFragment using AndroidAnnotations' view-notifier
 * pattern. During onCreate it registers itself for view-changed events, reads two dimension
 * resources and fetches four service instances tied to the hosting activity. After the view exists
 * it copies the views found by id into the parent's fields, attaches click and seek-bar listeners,
 * and then calls initView. The collect, response and paper-error callbacks are reposted to the
 * main thread before they reach the parent. Instances come from FragmentBuilder_, which attaches
 * the arguments bundle.
 */
package com.melreren.vocationaltraining.fragment.learn;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.service.impl.CoursewareDetailOperatingServiceImpl_;
import com.melreren.vocationaltraining.service.impl.CoursewareDetailServiceImpl_;
import com.melreren.vocationaltraining.service.impl.CoursewarePaperServiceImpl_;
import com.melreren.vocationaltraining.service.impl.collect.MyCollectAddServiceImpl_;
import com.melreren.vocationaltraining.view.VideoCoursewareDetailView;

import net.sf.json.JSONObject;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageListCoursewareDetailFragment_
    extends ImageListCoursewareDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; onViewCreated fires it, and that call leads to onViewChanged below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; findViewById searches only this view, so any lookup before
     * creation or after onDestroyView returns null.
     */
    private View contentView_;
    /**
     * Bound to the main looper, so each callback override below hands the parent's UI work to the
     * main thread, whatever thread the service calls from.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed while init_ runs so that the registration inside it attaches
        // to this fragment's notifier; the previous one is put back after super.onCreate so later
        // registrations go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the dimensions and services are already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent may supply its own view; the layout is inflated only when it returns null,
        // with attachToRoot false because the fragment framework adds the view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_image_list_courseware_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown so that later lookups return null rather than
        // searching a discarded hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is installed at that moment, which onCreate has just
        // set to onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Needs the fragment to be attached, since getActivity() supplies the resources; both
        // dimensions are read as whole pixel sizes.
        Resources resources_ = getActivity().getResources();
        defaultMargin = resources_.getDimensionPixelSize(R.dimen.default_margin);
        videoCoursewareImageHeight = resources_.getDimensionPixelSize(R.dimen.video_courseware_image_height);
        coursewareDetailOperatingService = CoursewareDetailOperatingServiceImpl_.getInstance_(getActivity());
        coursewareDetailService = CoursewareDetailServiceImpl_.getInstance_(getActivity());
        myCollectAddService = MyCollectAddServiceImpl_.getInstance_(getActivity());
        coursewarePaperService = CoursewarePaperServiceImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated, so contentView_ is set and the lookups in onViewChanged
        // can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ImageListCoursewareDetailFragment_ .FragmentBuilder_ builder() {
        return new ImageListCoursewareDetailFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout has no view with that id, and the field then stays
        // null.
        coursewareTitleText = ((TextView) hasViews.findViewById(R.id.coursewareTitleText));
        headTitleText = ((TextView) hasViews.findViewById(R.id.headTitleText));
        rightImage = ((ImageView) hasViews.findViewById(R.id.rightImage));
        coursewareFullScreenBottomLayout = ((RelativeLayout) hasViews.findViewById(R.id.coursewareFullScreenBottomLayout));
        coursewareProgressSeekBar = ((SeekBar) hasViews.findViewById(R.id.coursewareProgressSeekBar));
        coursewareViewpager = ((ViewPager) hasViews.findViewById(R.id.coursewareViewpager));
        scrollView = hasViews.findViewById(R.id.scrollView);
        coursewareProgressTextView = ((TextView) hasViews.findViewById(R.id.coursewareProgressTextView));
        fullScreenImage = ((ImageView) hasViews.findViewById(R.id.fullScreenImage));
        headRightImage = ((ImageView) hasViews.findViewById(R.id.headRightImage));
        customVideoViewLayout = hasViews.findViewById(R.id.customVideoViewLayout);
        coursewareDetailView = ((VideoCoursewareDetailView) hasViews.findViewById(R.id.coursewareDetailView));
        leftImage = ((ImageView) hasViews.findViewById(R.id.leftImage));
        coursewareFullScreenHeadLayout = hasViews.findViewById(R.id.coursewareFullScreenHeadLayout);
        // Listeners are attached only to views that exist, so a layout without these ids skips
        // them instead of throwing.
        if (fullScreenImage!= null) {
            View.OnClickListener listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    fullScreenClick();
                }
            }
            ;
            fullScreenImage.setOnClickListener(listener);
        }
        View view_coursewareQuizText = hasViews.findViewById(R.id.coursewareQuizText);
        if (view_coursewareQuizText!= null) {
            view_coursewareQuizText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    quizExamClick();
                }
            }
            );
        }
        // The seek bar is looked up again rather than taken from the field. Only progress changes
        // are forwarded; the start and stop tracking events are ignored.
        SeekBar progressSeekBar = ((SeekBar) hasViews.findViewById(R.id.coursewareProgressSeekBar));
        if (progressSeekBar!= null) {
            progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    onProgressChangeOnSeekBar(seekBar, progress, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            }
            );
        }
        // Called last, so initView sees every view field and listener already in place.
        initView();
    }

    @Override
    public void addCollectSuccess(final JSONObject responseJson) {
        // The method returns at once, and the parent's handling runs later as a posted message on
        // the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the parent's implementation; an unqualified
                // call would hit this override again and repost without end.
                ImageListCoursewareDetailFragment_.super.addCollectSuccess(responseJson);
            }
        }
        );
    }

    @Override
    public void responseSuccess(final JSONObject responseJson) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ImageListCoursewareDetailFragment_.super.responseSuccess(responseJson);
            }
        }
        );
    }

    @Override
    public void responseError(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ImageListCoursewareDetailFragment_.super.responseError(message);
            }
        }
        );
    }

    @Override
    public void createPaperError(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ImageListCoursewareDetailFragment_.super.createPaperError(message);
            }
        }
        );
    }

    @Override
    public void addCollectError(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ImageListCoursewareDetailFragment_.super.addCollectError(message);
            }
        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ImageListCoursewareDetailFragment_ .FragmentBuilder_, ImageListCoursewareDetailFragment>
    {


        @Override
        public ImageListCoursewareDetailFragment build() {
            ImageListCoursewareDetailFragment_ fragment_ = new ImageListCoursewareDetailFragment_();
            // args is the bundle the FragmentBuilder base collects; it is attached before the
            // fragment is handed out.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
