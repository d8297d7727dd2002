/*
 * Shows one video courseware: it takes the course JSON from the intent, may refresh it from the
 * server, keeps a copy through CoursewareCacheDao, and plays the course video in a MediaPlayer
 * drawn on a SurfaceView. The player exists only between surfaceCreated and releasePlayer.
 * bindingPlayerResources is reached both from updateData and from surfaceCreated, and it binds
 * only once both a course and a player exist, so whichever of the two arrives last triggers
 * playback preparation. The playback position is kept per course id in the user's
 * SharedPreferences and also sent to the server on release. Download callbacks update the
 * operating button and rebind the player to the local file when it is idle.
 */
package com.melreren.vocationaltraining.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.db.CoursewareCacheDao;
import com.melreren.vocationaltraining.iview.IVideoCoursewareOperatingView;
import com.melreren.vocationaltraining.iview.IVideoCoursewareView;
import com.melreren.vocationaltraining.service.CoursewareDetailOperatingService;
import com.melreren.vocationaltraining.service.CoursewareDetailService;
import com.melreren.vocationaltraining.service.DownloadStatusListenerService;
import com.melreren.vocationaltraining.service.impl.CoursewareDetailOperatingServiceImpl;
import com.melreren.vocationaltraining.service.impl.CoursewareDetailServiceImpl;
import com.melreren.vocationaltraining.service.impl.VideoCoursewareDownloadServiceImpl;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.FileUtils;
import com.melreren.vocationaltraining.utils.JsonUtils;
import com.melreren.vocationaltraining.utils.StringUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.VideoCoursewareDetailView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Implements both view interfaces so the injected services can call back into it, plus the surface
 * and MediaPlayer listener interfaces; initView registers it with each of them.
 */
@EActivity(R.layout.activity_video_courseware_detail)
public class VideoCoursewareDetailActivity extends BaseActivity implements IVideoCoursewareView, IVideoCoursewareOperatingView, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Intent extra shown as the header title in initView.
     */
    @Extra
    String title;

    @ViewById
    VideoCoursewareDetailView coursewareDetailView;

    @ViewById
    SurfaceView surface;
    @ViewById
    TextView broadcastTimeTextView;
    @ViewById
    SeekBar videoSeekBar;
    @ViewById
    View videoMuneLayout;
    @ViewById
    TextView videoSumTimeTextView;
    @ViewById
    TextView coursewareTitleText;
    /**
     * Tracks whether the video menu overlay is visible; surfaceClick toggles on this value.
     */
    boolean isShowMune = true;
    @ViewById
    View customVideoViewLayout;
    /**
     * Null until surfaceCreated and again after releasePlayer; callers such as benginBroadcast and
     * onStart check it before use.
     */
    MediaPlayer player;
    /**
     * Set true in initView so the first onPrepared seeks to the saved position; onPrepared clears
     * it so later prepares do not seek again.
     */
    boolean isReadLastData;
    /**
     * Changed only by onConfigurationChanged: true in landscape, false in portrait.
     */
    boolean isFullScreen;
    @ViewById
    ImageView benginBroadcastButton;
    @ViewById
    ImageView fullScreenImage;
    /**
     * Playback position in milliseconds, read from preferences in updateData, captured in onPause,
     * used by onStart and onPrepared to resume, and used by releasePlayer when the player reports
     * 0.
     */
    int currentPosition;
    /**
     * True only when onPause actually paused a playing video; whichever of onStart or onPrepared
     * resumes first clears it.
     */
    boolean isPause;
    private long videoTimeLong;
    SurfaceHolder surfaceHolder;
    @Bean(CoursewareDetailServiceImpl.class)
    CoursewareDetailService coursewareDetailService;
    @Bean(CoursewareDetailOperatingServiceImpl.class)
    CoursewareDetailOperatingService coursewareDetailOperatingService;
    File file;
    CoursewareCacheDao coursewareCacheDao;
    /**
     * Course as passed in the intent or as last returned by the server; getLocalVideoFilePath
     * builds the local file name from its id.
     */
    JSONObject courserJsonObject;
    /**
     * Non-null means a course is bound for playback; it starts as the cached copy, so an uncached
     * course stays unbound until a server response or the isLoadNew=false path sets it.
     */
    JSONObject currCourserJsonObject;
    @Bean(VideoCoursewareDownloadServiceImpl.class)
    DownloadStatusListenerService downloadStatusListenerService;
    /**
     * 0 when idle, 1 while a download runs; a download starts only at 0, and downloadVideoError
     * puts it back to 0.
     */
    int coursewareOperating;

    /**
     * True while the broadcastTiming loop should keep running; videoPause and releasePlayer set it
     * false to end the loop.
     */
    private boolean seekBarAutoFlag = false;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("deprecation")
    @AfterViews
    public void initView() {
        setHeadTitle(title);
        surfaceHolder = surface.getHolder();
        // Registering the callback makes surfaceCreated build the player once the surface exists.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.seekBarAutoFlag = false;
        // The services are given this activity as their callback before loadData, because loadData
        // may already call coursewareDetailService.getCourse.
        this.coursewareDetailService.init(this);
        this.coursewareDetailView.init(this);
        this.downloadStatusListenerService.init(this);
        this.coursewareDetailOperatingService.init(this);
        // The DAO must exist before loadData reads the cached course.
        this.coursewareCacheDao = new CoursewareCacheDao(this);
        this.loadData();
        this.isFullScreen = false;
        // onPrepared runs only after an asynchronous prepare, so setting this after loadData still
        // applies to the first prepare.
        this.isReadLastData = true;
        this.hideBenginBroadcastButton();
    }

    @Override
    protected void onStart() {
        // Resumes here only if the player survived the pause; if the surface was destroyed,
        // releasePlayer made player null, and onPrepared on the new player sees isPause and
        // resumes instead.
        if (this.isPause) {
            if (player != null && !player.isPlaying()) {
                player.seekTo(currentPosition);
                benginBroadcast();
                this.isPause = false;
            }
        }
        super.onStart();
    }

    @Override
    public void onPause() {
        // Cleared first so isPause reflects only this pause, not an earlier one that was never
        // resumed.
        this.isPause = false;
        if (player != null && player.isPlaying()) {
            currentPosition = player.getCurrentPosition();
            videoPause();
            this.isPause = true;
        }
        super.onPause();
    }

    @SuppressWarnings("deprecation")
    public void loadData() {
        // isLoadNew defaults to true when the intent does not carry it.
        boolean isLoadNew = this.getIntentBoolean("isLoadNew", true);
        this.courserJsonObject = JsonUtils.getJsonObject(this.getIntentString("courserJsonStr"));
        // The cached entry is looked up by the course id from the passed JSON.
        this.currCourserJsonObject = this.coursewareCacheDao.get(TypeUtils.getJsonString(this.courserJsonObject, "id"));
        // Refresh path: a cached course binds at once; otherwise only the title and detail text
        // are shown and binding waits for responseSuccess.
        if (isLoadNew) {
            this.courserJsonObject.remove("format");
            // updateData replaces currCourserJsonObject with courserJsonObject, so a cache hit
            // only decides whether to bind now; the passed JSON is what gets displayed.
            if (this.currCourserJsonObject != null) {
                this.updateData();
            } else {
                this.coursewareTitleText.setText(TypeUtils.getJsonString(this.courserJsonObject, "subject", ""));
                this.coursewareDetailView.setVideoCoursewareDetailText(this.courserJsonObject);
            }
            this.coursewareDetailService.getCourse(TypeUtils.getJsonInteger(this.courserJsonObject, "id"));
        } else {
            // No-refresh path: the passed JSON overwrites the cache only when a cached entry
            // already exists, then it is bound directly.
            if (this.currCourserJsonObject != null) {
                try {
                    this.coursewareCacheDao.save(this.courserJsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.currCourserJsonObject = this.courserJsonObject;
            this.updateData();
        }
    }

    public void hideBenginBroadcastButton() {
        this.benginBroadcastButton.setVisibility(View.INVISIBLE);
    }

    public void showBenginBroadcastButton() {
        this.benginBroadcastButton.setVisibility(View.VISIBLE);
    }

    /**
     * Besides the menu, this clears the status-bar hiding while in landscape, so the system bar
     * comes back together with the controls.
     */
    public void showVideoMenu() {
        this.isShowMune = true;
        this.videoMuneLayout.setVisibility(View.VISIBLE);
        this.showBenginBroadcastButton();
        if (isFullScreen) {
            this.full(false);
        }
    }

    /**
     * In landscape, hiding the menu also hides the status bar through full(true).
     */
    public void hideVideoMenu() {
        this.isShowMune = false;
        this.videoMuneLayout.setVisibility(View.GONE);
        this.hideBenginBroadcastButton();
        if (isFullScreen) {
            this.full(true);
        }
    }

    @Click(R.id.surface)
    public void surfaceClick() {
        if (isShowMune) {
            this.hideVideoMenu();
        } else {
            this.showVideoMenu();
        }
    }

    @Click(R.id.benginBroadcastButton)
    public void benginBroadcastClick() {
        if (player != null) {
            if (this.player.isPlaying()) {
                this.videoPause();
            } else {
                this.benginBroadcast();
            }
        }
    }

    /**
     * Starting playback keeps the screen on and hides the menu; exceptions from start() are only
     * printed.
     */
    public void benginBroadcast() {
        try {
            if (player != null) {
                this.player.start();
                // A new polling loop is started only when none is flagged as running, so repeated
                // starts do not stack loops.
                if (!this.seekBarAutoFlag) {
                    this.broadcastTiming();
                }
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                hideVideoMenu();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keep-screen-on flag is cleared even when nothing is playing; clearing seekBarAutoFlag
     * ends the broadcastTiming loop.
     */
    public void videoPause() {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (this.player.isPlaying()) {
            this.seekBarAutoFlag = false;
            this.player.pause();
        }
    }

    /**
     * Copies the bundled asset test_video.mp4 to the file field on a background thread and reports
     * the result on the UI thread; an IOException is only logged.
     */
    @Background
    public void copyFile() {
        InputStream myInput;
        try {
            myInput = this.getAssets().open("test_video.mp4");
            if (FileUtils.copyFile(myInput, this.file)) {
                copyFileSuccess();
            } else {
                copyFileError();
            }
        } catch (IOException e) {
            ErrorUtils.outErrorLog(e);
        }
    }

    /**
     * Starts playback and closes the progress dialog once the copy succeeds.
     */
    @UiThread
    public void copyFileSuccess() {
        this.benginBroadcast();
        this.getProgressDialog().cancel();
    }

    @UiThread
    public void copyFileError() {
        this.alertMessage("\u590d\u5236\u51fa\u9519 sd\u5361\u539f\u56e0");
        this.getProgressDialog().cancel();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Landscape makes the container and surface fill the parent and lets the window draw under the
     * system bars. Portrait restores the fixed height and side margins, places the container below
     * the title, and clears fullscreen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 全屏时 画面布局设置
            RelativeLayout.LayoutParams customVideoViewLayoutPara = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.customVideoViewLayout.setLayoutParams(customVideoViewLayoutPara);
            RelativeLayout.LayoutParams surfaceLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.surface.setLayoutParams(surfaceLayoutParams);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            isFullScreen = true;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 窗口时 画面布局设置
            int videoCoursewareImageHeight = this.getResources().getDimensionPixelOffset(R.dimen.video_courseware_image_height);
            RelativeLayout.LayoutParams customVideoViewLayoutPara = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, videoCoursewareImageHeight);
            int defaultMargin = this.getResources().getDimensionPixelOffset(R.dimen.default_margin);
            customVideoViewLayoutPara.setMargins(defaultMargin, 0, defaultMargin, 0);
            customVideoViewLayoutPara.addRule(RelativeLayout.BELOW, R.id.coursewareTitleText);
            this.customVideoViewLayout.setLayoutParams(customVideoViewLayoutPara);

            RelativeLayout.LayoutParams surfaceLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, videoCoursewareImageHeight);
            this.surface.setLayoutParams(surfaceLayoutParams);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            isFullScreen = false;
            this.full(isFullScreen);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit: OR sets it, AND with its complement clears it,
     * and all other window flags stay unchanged.
     */
    private void full(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            this.getWindow().setAttributes(lp);
        } else {
            WindowManager.LayoutParams attr = this.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setAttributes(attr);
        }
    }

    /**
     * Only requests the opposite orientation; isFullScreen itself changes later, in
     * onConfigurationChanged. Back presses and playback completion also use this to leave
     * landscape.
     */
    @Click(R.id.fullScreenImage)
    public void fullScreenClick() {
        if (this.isFullScreen) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @UiThread
    @Override
    public void responseSuccess(JSONObject jsonObject) {
        this.cancelLoadDataProgressDialog();
        // The course is read from data.course; when it is missing, nothing on screen or in the
        // cache changes.
        JSONObject courserJsonObject = TypeUtils.getJsonObject(jsonObject, "data", "course");
        if (courserJsonObject != null) {
            // The cache is written only when a cached copy existed before, so a course that was
            // not cached is not added here.
            if (this.currCourserJsonObject != null) {
                try {
                    this.coursewareCacheDao.save(courserJsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The fetched course replaces the passed one, so a course without a cached copy is
            // bound too.
            this.courserJsonObject = courserJsonObject;
            this.currCourserJsonObject = courserJsonObject;
            this.updateData();
        }
    }

    /**
     * Does nothing until a course is bound; it reads the saved position before binding so
     * onPrepared can seek to it.
     */
    @SuppressWarnings("deprecation")
    public void updateData() {
        if (this.currCourserJsonObject != null) {
            this.currCourserJsonObject = this.courserJsonObject;
            SharedPreferences sharedPreferences = this.getCurrUserSharedPreferences();
            int id = TypeUtils.getJsonInteger(this.currCourserJsonObject, "id");
            // The key is "id_" plus the course id, so id 42 gives "id_42", the same key
            // releasePlayer writes; a missing key gives 0 and playback starts at the beginning.
            this.currentPosition = sharedPreferences.getInt("id_" + id, 0);
            this.coursewareTitleText.setText(TypeUtils.getJsonString(this.currCourserJsonObject, "subject", ""));
            this.coursewareDetailView.setVideoCoursewareDetailText(this.currCourserJsonObject);
            this.bindingPlayerResources();
        }
    }

    /**
     * The error is shown only when no course is bound; with a cached course a failed refresh is
     * silent.
     */
    @UiThread
    @Override
    public void responseError(String error) {
        this.cancelLoadDataProgressDialog();
        if (this.currCourserJsonObject == null) {
            this.alertMessage(error);
        }
    }

    /**
     * False once the activity is finishing; the broadcastTiming loop stops on it.
     */
    @Override
    public boolean isResponseResult() {
        return !this.isFinishing();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new player is built for each surface, because surfaceDestroyed releases the old one.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setDisplay(surfaceHolder);

        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        this.bindingPlayerResources();
    }

    /**
     * Prefers the downloaded file; the download button is shown only when streaming. prepareAsync
     * leads to onPrepared, and any failure while setting the source is only logged.
     */
    public void bindingPlayerResources() {
        if (this.currCourserJsonObject != null && player != null) {
            try {
                String localVideoFilePath = this.getLocalVideoFilePath();
                if (localVideoFilePath == null) {
                    // The stream address is the "video" field of the course's "resources" object.
                    Uri uri = Uri.parse(TypeUtils.getJsonString(TypeUtils.getJsonObject(this.currCourserJsonObject, "resources"), "video"));
                    this.player.setDataSource(this, uri);
                    this.showDownloadCoursewareOperatingBut();
                } else {
                    this.player.setDataSource(localVideoFilePath);
                    this.hideDownloadCoursewareOperatingBut();
                }
                player.prepareAsync();
            } catch (Exception ex) {
                ErrorUtils.outErrorLog(ex);
            }
        }
    }

    /**
     * Looks for <cache dir>/<id>.mp4, so id 42 gives ".../42.mp4"; it returns null when there is
     * no course or the file does not exist.
     */
    public String getLocalVideoFilePath() {
        String localVideoFilePath = null;
        if (this.courserJsonObject != null) {
            File file = new File(this.getLocalVideoCacheDir(), TypeUtils.getJsonString(this.courserJsonObject, "id") + ".mp4");
            if (file.exists()) {
                localVideoFilePath = file.getAbsolutePath();
            }
        }
        return localVideoFilePath;
    }

    public String getLocalVideoFilePath(String id) {

        return "";
    }

    /**
     * Fires both for user drags and for the setProgress calls in broadcastTiming; only user
     * changes seek, so automatic updates do not feed back into the player. Progress is in
     * milliseconds because onPrepared sets the maximum to the duration.
     */
    @SuppressWarnings("unused")
    @SeekBarProgressChange(R.id.videoSeekBar)
    public void onProgressChanged(SeekBar seekBar,
                                  int progress, boolean fromUser) {
        if (progress >= 0) {
            if (fromUser) {
                this.player.seekTo(progress);
            }
            this.broadcastTimeTextView.setText(StringUtils.getShowTime(progress));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * Releasing here saves the position; the next surfaceCreated builds a new player and
     * onPrepared resumes it.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.releasePlayer();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * Shows a message for each recognised error code; returning true marks the error as handled,
     * so MediaPlayer does not go on to call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            alertMessage("\u89c6\u9891\u6587\u4ef6\u51fa\u73b0\u9519\u8bef\u3002");
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            alertMessage("\u89c6\u9891\u6587\u4ef6\u4e0d\u5b58\u5728\u3002");
        } else if (what == MediaPlayer.MEDIA_ERROR_IO) {
            alertMessage("\u6587\u4ef6\u6216\u7f51\u7edc\u76f8\u5173\u7684\u64cd\u4f5c\u9519\u8bef\u3002");
        } else if (what == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            alertMessage("\u6bd4\u7279\u6d41\u4e0d\u7b26\u5408\u76f8\u5173\u7684\u7f16\u7801\u6807\u51c6\u6216\u6587\u4ef6\u89c4\u8303\u3002");
        } else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
            alertMessage("\u89c6\u9891\u6587\u4ef6\u51fa\u73b0\u95ee\u9898\u3002");
        } else if (what == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            alertMessage("\u64cd\u4f5c\u8d85\u65f6\u3002");
        } else if (what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            alertMessage("\u6bd4\u7279\u6d41\u7b26\u5408\u76f8\u5173\u7684\u7f16\u7801\u6807\u51c6\u6216\u6587\u4ef6\u89c4\u8303\uff0c\u4f46\u5a92\u4f53\u6846\u67b6\u4e0d\u652f\u6301\u8be5\u529f\u80fd\u3002");
        } else if (what == 261) {
            alertMessage("\u64ad\u653e\u9519\u8bef\u3002\u64ad\u653e\u6587\u4ef6404");
        }
        return true;
    }

    @SuppressWarnings("unused")
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Resume path after the surface was recreated during a pause: it seeks to the position
        // captured in onPause and plays without showing the menu.
        if (this.isPause) {
            player.seekTo(currentPosition);
            this.benginBroadcast();
            this.isPause = false;
        } else {
            // getDuration is in milliseconds, so the seek bar maximum and the total-time text both
            // use milliseconds.
            videoTimeLong = player.getDuration();
            videoSeekBar.setMax((int) videoTimeLong);
            videoSumTimeTextView.setText(StringUtils.getShowTime(videoTimeLong));
            broadcastTimeTextView.setText("00:00");
            if (this.isReadLastData && this.currCourserJsonObject != null) {
                // A saved position within the last 120 ms restarts the video: with a duration of
                // 600000, a saved 599950 is at least 599880 and becomes 0, while a saved 300000
                // moves the seek bar and seeks there.
                if (this.currentPosition >= this.player.getDuration() - 120) {
                    this.currentPosition = 0;
                } else {
                    this.videoSeekBar.setProgress(this.currentPosition);
                }
                this.player.seekTo(this.currentPosition);
                this.isReadLastData = false;
            }
            // After a fresh prepare the menu is shown instead of playing automatically, so the
            // user starts playback.
            this.showVideoMenu();
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onCompletion(MediaPlayer mp) {
        this.alertMessage("\u64ad\u653e\u7ed3\u675f");
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.showVideoMenu();
        if (this.isFullScreen) {
            this.fullScreenClick();
        }
    }

    @SuppressWarnings("unused")
    @Background
    public void broadcastTiming() {
        this.seekBarAutoFlag = true;
        try {
            while (this.seekBarAutoFlag && this.isResponseResult()) {
                if (player != null && player.isPlaying()) {
                    videoSeekBar.setProgress(this.player.getCurrentPosition());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLocalVideoCacheDir() {
        return this.getResourcesCachePath() + this.getString(R.string.cacheRootDriStr) + this.getString(R.string.videoCacheDir);
    }


    @SuppressWarnings("deprecation")
    @UiThread
    @Override
    public void downloadVideoError(String error) {
        // Resetting to 0 lets the operating button start a new download.
        this.coursewareOperating = 0;
        this.alertMessage(error);
    }

    @SuppressWarnings("deprecation")
    @UiThread
    @Override
    public void downloadStatusChange(double completionRate) {
        // completionRate is a fraction from 0 to 1, rounded up to a whole percent: 0.421 gives
        // 42.1, which ceil turns into "43%".
        int currCompletionRate = (int) Math.ceil(completionRate * 100);
        this.coursewareDetailView.getCoursewareOperatingBut().setText(currCompletionRate + "%");

    }

    @SuppressWarnings("deprecation")
    @UiThread
    @Override
    public void downloadSuccess() {
        this.alertMessage("\u8bfe\u4ef6\u4e0b\u8f7d\u6210\u529f");

        if (this.currCourserJsonObject != null) {
            int id = TypeUtils.getJsonInteger(this.currCourserJsonObject, "id");
            this.coursewareDetailOperatingService.submitServerDownloadSuccess(id);
            this.currCourserJsonObject.put("download_cnt", TypeUtils.getJsonInteger(this.currCourserJsonObject, "download_cnt") + 1);
            this.coursewareDetailView.setVideoCoursewareDetailText(this.currCourserJsonObject);
            try {
                this.coursewareCacheDao.save(this.currCourserJsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.hideDownloadCoursewareOperatingBut();
        // Rebinding to the new local file happens only when nothing is playing; the player is
        // reset first, as it already holds the streamed source.
        if (player != null && !player.isPlaying()) {
            player.reset();
            this.bindingPlayerResources();
        }
    }

    /**
     * The server results of saveProgress and submitServerDownloadSuccess are not used, so these
     * four callbacks do nothing.
     */
    @Override
    public void saveProgressSuccess(JSONObject jsonObject) {

    }

    @Override
    public void saveProgressError(String error) {

    }

    @Override
    public void submitServerDownloadSuccess(JSONObject jsonObject) {

    }

    @Override
    public void submitServerDownloadError(String error) {

    }

    public void hideDownloadCoursewareOperatingBut() {
        this.coursewareDetailView.getCoursewareOperatingBut().setVisibility(View.GONE);
    }

    public void showDownloadCoursewareOperatingBut() {
        this.coursewareDetailView.getCoursewareOperatingBut().setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void coursewareOperatingButClick() {
        if (this.currCourserJsonObject != null) {
            if (this.coursewareOperating == 0) {
                this.downloadStatusListenerService.download(this.currCourserJsonObject);
                this.coursewareDetailView.getCoursewareOperatingBut().setText("\u4e0b\u8f7d\u4e2d");
                this.coursewareOperating = 1;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait; otherwise the player is released first so
        // the position is saved before leaving.
        if (this.isFullScreen) {
            this.fullScreenClick();
        } else {
            this.releasePlayer();
            super.onBackPressed();
        }
    }

    /**
     * Called from surfaceDestroyed, onBackPressed and onDestroy; after the first call the player
     * is null, so later calls do nothing.
     */
    @SuppressWarnings("deprecation")
    public void releasePlayer() {
        try {
            if (player != null) {
                this.seekBarAutoFlag = false;
                if (player.isPlaying()) {
                    player.stop();
                }

                if (this.currCourserJsonObject != null) {
                    int currentPosition = player.getCurrentPosition();
                    // A reported position of 0 falls back to the field, which may hold the
                    // position from onPause or from preferences, so a saved position is not
                    // overwritten with 0.
                    if (currentPosition == 0) {
                        currentPosition = this.currentPosition;
                    }

                    SharedPreferences sharedPreferences = this.getCurrUserSharedPreferences();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    int id = TypeUtils.getJsonInteger(this.currCourserJsonObject, "id");
                    // The position goes to the server and to the same "id_<id>" preference key
                    // that updateData reads.
                    this.coursewareDetailOperatingService.saveProgress(id, currentPosition);
                    editor.putInt("id_" + TypeUtils.getJsonInteger(this.currCourserJsonObject, "id"), currentPosition);
                    editor.commit();
                }

                // The player is released and nulled, so surfaceCreated must build a new one before
                // playback can resume.
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        this.releasePlayer();
        super.onDestroy();
    }
}
