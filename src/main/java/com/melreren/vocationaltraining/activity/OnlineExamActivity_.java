/*
 * Extends OnlineExamActivity to wire up the exam screen before and after its layout exists. During
 * onCreate it registers itself for view-change callbacks, obtains the exam help service and copies
 * the launch extras into inherited fields. Then it sets the layout, which triggers onViewChanged
 * to look up views, attach click handlers and call initView. Every result callback is re-posted to
 * the main thread, while startTiming is run on a background executor. IntentBuilder_ builds the
 * launching Intent using the same four extra keys that injectExtras_ reads.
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
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.service.impl.exam.ExamHelpServiceImpl_;

import net.sf.json.JSONObject;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OnlineExamActivity_
    extends OnlineExamActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by injectExtras_ and the IntentBuilder_ setters, so renaming one side
     * alone would stop that value from arriving.
     */
    public final static String PAPER_ID_EXTRA = "paperId";
    public final static String EXAM_TITLE_EXTRA = "examTitle";
    public final static String QUESTION_JSON_OBJECT_EXTRA = "questionJsonObject";
    public final static String EXAM_TYPE_EXTRA = "examType";
    /**
     * Per-instance notifier that collects the listener registered in init_ and fires it from the
     * setContentView overrides.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * calls the callback.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in so the registration inside init_ lands on it. The
        // previous notifier is put back after super.onCreate so it is not left replaced.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the service and the extras are already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, and the override below fires this instance's own
        // notifier, which calls onViewChanged.
        setContentView(R.layout.activity_online_exam);
    }

    private void init_(Bundle savedInstanceState) {
        // Adds this activity to whichever notifier is current, which is the one installed in
        // onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        examHelpService = ExamHelpServiceImpl_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies after the content is set, so views are looked up again
     * whenever the layout is replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static OnlineExamActivity_.IntentBuilder_ intent(Context context) {
        return new OnlineExamActivity_.IntentBuilder_(context);
    }

    public static OnlineExamActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new OnlineExamActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below SDK level 5 the first press of the back key (repeat count 0) is routed to
        // onBackPressed. The event is still passed to super afterwards.
        if ((SdkVersionHelper.getSdkInt()< 5)&&(keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A view id missing from the layout yields null, and click listeners are attached only to
     * views that were found.
     */
    public void onViewChanged(HasViews hasViews) {
        examCarryOutAnAssignmentText = ((TextView) hasViews.findViewById(R.id.examCarryOutAnAssignmentText));
        examHelpTextView = ((TextView) hasViews.findViewById(R.id.examHelpTextView));
        viewPager = ((ViewPager) hasViews.findViewById(R.id.viewPager));
        headTitleText = ((TextView) hasViews.findViewById(R.id.headTitleText));
        examQuestionCountTextView = ((TextView) hasViews.findViewById(R.id.examQuestionCountTextView));
        examTimeTextView = ((TextView) hasViews.findViewById(R.id.examTimeTextView));
        View view_examNextView = hasViews.findViewById(R.id.examNextView);
        if (view_examNextView!= null) {
            view_examNextView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OnlineExamActivity_.this.nextQuestion();
                }

            }
            );
        }
        View view_footerLoadMoreQuestioinLayout = hasViews.findViewById(R.id.footerLoadMoreQuestioinLayout);
        if (view_footerLoadMoreQuestioinLayout!= null) {
            view_footerLoadMoreQuestioinLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OnlineExamActivity_.this.loadMoreQuestioinClick();
                }

            }
            );
        }
        if (examHelpTextView!= null) {
            examHelpTextView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OnlineExamActivity_.this.examHelpClick();
                }

            }
            );
        }
        if (examCarryOutAnAssignmentText!= null) {
            examCarryOutAnAssignmentText.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OnlineExamActivity_.this.examCarryOutAnAssignmentClick();
                }

            }
            );
        }
        // Runs last so that every view field is already assigned when initView uses it.
        initView();
    }

    /**
     * A field is overwritten only when its key is present, so absent extras leave the existing
     * field value as it is. paperId is read with getInt, matching the int stored by the builder.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(QUESTION_JSON_OBJECT_EXTRA)) {
                questionJsonObject = extras_.getString(QUESTION_JSON_OBJECT_EXTRA);
            }
            if (extras_.containsKey(EXAM_TYPE_EXTRA)) {
                examType = extras_.getString(EXAM_TYPE_EXTRA);
            }
            if (extras_.containsKey(EXAM_TITLE_EXTRA)) {
                examTitle = extras_.getString(EXAM_TITLE_EXTRA);
            }
            if (extras_.containsKey(PAPER_ID_EXTRA)) {
                paperId = extras_.getInt(PAPER_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so the fields follow the replacement intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void responseError(final String message) {
        // This and the following result callbacks return immediately and run the parent's handling
        // later on the main thread, so callers on worker threads can invoke them.
        handler_.post(new Runnable() {


            public void run() {
                OnlineExamActivity_.super.responseError(message);
            }

        }
        );
    }

    @Override
    public void updateTimingUI() {
        handler_.post(new Runnable() {


            public void run() {
                OnlineExamActivity_.super.updateTimingUI();
            }

        }
        );
    }

    @Override
    public void propsCardSuccess(final JSONObject paraJsonObject) {
        handler_.post(new Runnable() {


            public void run() {
                OnlineExamActivity_.super.propsCardSuccess(paraJsonObject);
            }

        }
        );
    }

    @Override
    public void responseSuccess(final JSONObject jsonObject) {
        handler_.post(new Runnable() {


            public void run() {
                OnlineExamActivity_.super.responseSuccess(jsonObject);
            }

        }
        );
    }

    @Override
    public void submitAnswersSuccess(final JSONObject jsonObject) {
        handler_.post(new Runnable() {


            public void run() {
                OnlineExamActivity_.super.submitAnswersSuccess(jsonObject);
            }

        }
        );
    }

    @Override
    public void propsCardError(final String message) {
        handler_.post(new Runnable() {


            public void run() {
                OnlineExamActivity_.super.propsCardError(message);
            }

        }
        );
    }

    @Override
    public void submitAnswersError(final String message) {
        handler_.post(new Runnable() {


            public void run() {
                OnlineExamActivity_.super.submitAnswersError(message);
            }

        }
        );
    }

    @Override
    public void startTiming() {
        // Runs the parent's timing loop off the UI thread with an empty id, no delay and an empty
        // serial. Any throwable is handed to the default uncaught-exception handler instead of
        // being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    OnlineExamActivity_.super.startTiming();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Fluent builder for the launching Intent. Each setter stores one extra under the matching key
     * and returns the builder.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<OnlineExamActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor, and it decides which route startForResult takes.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, OnlineExamActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context.
            super(fragment.getActivity(), OnlineExamActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public void startForResult(int requestCode) {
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

        public OnlineExamActivity_.IntentBuilder_ questionJsonObject(String questionJsonObject) {
            return super.extra(QUESTION_JSON_OBJECT_EXTRA, questionJsonObject);
        }

        public OnlineExamActivity_.IntentBuilder_ examType(String examType) {
            return super.extra(EXAM_TYPE_EXTRA, examType);
        }

        public OnlineExamActivity_.IntentBuilder_ examTitle(String examTitle) {
            return super.extra(EXAM_TITLE_EXTRA, examTitle);
        }

        /**
         * Stored as an int so the getInt in injectExtras_ reads it back.
         */
        public OnlineExamActivity_.IntentBuilder_ paperId(int paperId) {
            return super.extra(PAPER_ID_EXTRA, paperId);
        }

    }

}
