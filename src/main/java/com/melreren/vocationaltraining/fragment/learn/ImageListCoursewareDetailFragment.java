/*
 * Shows an image-based courseware as a swipeable pager with a one-based page counter and seek bar,
 * a details panel, and actions to start a quiz or add the course to a collection. After the views
 * are bound, initView registers this fragment with each service bean and calls loadData. loadData
 * either asks the server for the course or reuses the course JSON passed in the intent, and both
 * paths reach updateData, which builds the adapter once and restores the saved page. The
 * full-screen button only requests an orientation; onConfigurationChanged then resizes the layout
 * and sets isFullScreen. Going back or destroying the view saves the current page, and a null
 * currCourserJsonObject marks that save as done.
 */
package com.melreren.vocationaltraining.fragment.learn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.adapter.ImageListCoursewareDetailAdapter;
import com.melreren.vocationaltraining.fragment.BaseFragment;
import com.melreren.vocationaltraining.iview.ICoursewarePaperView;
import com.melreren.vocationaltraining.iview.IItemView;
import com.melreren.vocationaltraining.iview.IVideoCoursewareOperatingView;
import com.melreren.vocationaltraining.iview.IVideoCoursewareView;
import com.melreren.vocationaltraining.iview.collect.IMyCollectAddView;
import com.melreren.vocationaltraining.service.CoursewareDetailOperatingService;
import com.melreren.vocationaltraining.service.CoursewareDetailService;
import com.melreren.vocationaltraining.service.CoursewarePaperService;
import com.melreren.vocationaltraining.service.collect.MyCollectAddService;
import com.melreren.vocationaltraining.service.impl.CoursewareDetailOperatingServiceImpl;
import com.melreren.vocationaltraining.service.impl.CoursewareDetailServiceImpl;
import com.melreren.vocationaltraining.service.impl.CoursewarePaperServiceImpl;
import com.melreren.vocationaltraining.service.impl.collect.MyCollectAddServiceImpl;
import com.melreren.vocationaltraining.utils.ACache;
import com.melreren.vocationaltraining.utils.ControlsUtils;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.JsonUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.VideoCoursewareDetailView;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;

/**
 * 图片课件详细类
 */
@EFragment(R.layout.activity_image_list_courseware_detail)
public class ImageListCoursewareDetailFragment extends BaseFragment implements ViewPager.OnPageChangeListener, IVideoCoursewareView, IVideoCoursewareOperatingView, IItemView, ICoursewarePaperView, IMyCollectAddView {
    // 课件详细信息布局
    @ViewById
    VideoCoursewareDetailView coursewareDetailView;
    // 显示课件图片ViewPager
    @ViewById
    ViewPager coursewareViewpager;
    /**
     * Holds the one-based page number: onPageSelected sets the progress to position + 1, and
     * updateData sets the maximum to the image count, so moving it by hand to p selects page p -
     * 1.
     */
    @ViewById
    SeekBar coursewareProgressSeekBar;
    // 当前图片进度
    @ViewById
    TextView coursewareProgressTextView;
    // 自定义显示视频View布局
    @ViewById
    View customVideoViewLayout;
    // 课件全屏头部布局
    @ViewById
    View coursewareFullScreenHeadLayout;
    // 课件全屏底部布局
    @ViewById
    RelativeLayout coursewareFullScreenBottomLayout;
    // 课件标题
    @ViewById
    TextView coursewareTitleText;
    @DimensionPixelSizeRes(R.dimen.default_margin)
    int defaultMargin;
    /**
     * Height in pixels given to the pager and the video layout in portrait; landscape uses
     * currScreenWidth instead.
     */
    @DimensionPixelSizeRes(R.dimen.video_courseware_image_height)
    int videoCoursewareImageHeight;
    /**
     * Each service bean gets this fragment as its callback target in initView, and results come
     * back through the matching interface methods below.
     */
    @Bean(CoursewarePaperServiceImpl.class)
    CoursewarePaperService coursewarePaperService;
    @Bean(CoursewareDetailServiceImpl.class)
    CoursewareDetailService coursewareDetailService;
    @Bean(CoursewareDetailOperatingServiceImpl.class)
    CoursewareDetailOperatingService coursewareDetailOperatingService;
    @Bean(MyCollectAddServiceImpl.class)
    MyCollectAddService myCollectAddService;
    @ViewById
    TextView headTitleText;
    // 全屏按钮
    @ViewById
    ImageView fullScreenImage;
    /**
     * Read from the intent and shown in the page header.
     */
    String title;
    /**
     * Read from ACache and passed to the adapter when it is built.
     */
    String userName;
    // ViewPager适配器
    ImageListCoursewareDetailAdapter imageListCoursewareDetailAdapter;
    /**
     * Number of entries in resources.images of the current course; it is the seek bar maximum and
     * the total shown in the progress text.
     */
    int imagesLeng;
    // 是否显示隐藏菜单
    boolean isShowMenu;
    // 是否全屏
    boolean isFullScreen;
    /**
     * Course JSON parsed from the intent; the collect prompt and request use it, not the server
     * copy.
     */
    JSONObject courserJsonObject;
    // 滑动一下保存的当前课件,如果为Null则为已保存,不为Null则未保存
    JSONObject currCourserJsonObject;
    // 手机当前宽或高
    int currScreenWidth;
    // 头部图标
    @ViewById
    ImageView leftImage;
    @ViewById
    ImageView headRightImage;
    // 右边功能图标
    @ViewById
    ImageView rightImage;
    // 课件内容容器
    @ViewById
    View scrollView;
    /**
     * Created in initView and read only there, to fetch userName.
     */
    ACache aCache;
    /**
     * Top of the window's visible display frame, used as the top margin of the full-screen head in
     * landscape so the head sits below the status bar area; it falls back to 60 if measuring
     * throws.
     */
    int headStatusHeight;

    /**
     * Casts the host activity, so hosting this fragment in any other activity throws
     * ClassCastException here or wherever it is called.
     */
    public HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }

    /**
     * 初始化视图
     */
    @AfterViews
    public void initView() {
        title = getBaseActivity().getIntentString("title");
        headTitleText.setText(title);
        coursewareViewpager.setOnPageChangeListener(this);
        // The services are initialized before loadData because loadData may call
        // coursewareDetailService.getCourse, whose result returns through this fragment.
        coursewareDetailOperatingService.init(this);
        coursewareDetailService.init(this);
        coursewarePaperService.init(this);
        coursewareDetailView.init(this);
        myCollectAddService.init(this);
        isFullScreen = false;
        // Measured once at start; in landscape onConfigurationChanged uses it as the height of the
        // content container, the video layout and the pager.
        currScreenWidth = ControlsUtils.getCurrScreeWidth(getActivity());
        coursewareProgressSeekBar.setEnabled(true);
        aCache = ACache.get(getBaseActivity());
        userName = aCache.getAsString("userName");
        // Runs before the operating button is hidden, so any content set while loading is in place
        // first.
        loadData();
        coursewareDetailView.getCoursewareOperatingBut().setVisibility(View.GONE);
        headRightImage.setVisibility(View.GONE);
        // The decor view may not be laid out yet, so frame.top can be 0; only an exception
        // triggers the fallback value.
        try {
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            headStatusHeight = frame.top;
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
            headStatusHeight = 60;
        }
    }

    // 屏幕发生变化时调用
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape enters full screen: the content fills one screen-width of height, the overlays
        // and head margin are applied, the details panel and footer are hidden, and the window may
        // draw into the screen edges.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutParams scrollViewLayoutPara = new LayoutParams(
                    LayoutParams.MATCH_PARENT, currScreenWidth);
            LayoutParams coursewareFullScreenHeadLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // With FLAG_LAYOUT_IN_SCREEN and FLAG_LAYOUT_NO_LIMITS set below, content can reach
            // the top edge, so this margin keeps the head under the status bar area.
            coursewareFullScreenHeadLayoutParams.setMargins(0, headStatusHeight, 0, 0);
            coursewareFullScreenHeadLayout
                    .setLayoutParams(coursewareFullScreenHeadLayoutParams);
            scrollView.setLayoutParams(scrollViewLayoutPara);
            coursewareFullScreenHeadLayout.setVisibility(View.VISIBLE);
            coursewareFullScreenBottomLayout.setVisibility(View.VISIBLE);
            fullScreenImage.setVisibility(View.GONE);
            getHomeActivity().hideFooterLayout();

            // This view takes LinearLayout parameters while its siblings here take RelativeLayout
            // parameters, matching the parent each sits in.
            LinearLayout.LayoutParams customVideoViewLayoutPara = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, currScreenWidth);
            customVideoViewLayout.setLayoutParams(customVideoViewLayoutPara);
            LayoutParams surfaceLayoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, currScreenWidth);
            coursewareViewpager.setLayoutParams(surfaceLayoutParams);
            coursewareDetailView.setVisibility(View.GONE);
            getBaseActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getBaseActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            isFullScreen = true;
        } else {
            // Only portrait restores the normal layout; any other orientation value leaves the
            // layout and isFullScreen unchanged.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                getHomeActivity().showFooterLayout();
                LayoutParams scrollViewLayoutPara = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                LayoutParams coursewareFullScreenHeadLayoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                coursewareFullScreenHeadLayoutParams.setMargins(0, 0, 0, 0);
                coursewareFullScreenHeadLayout
                        .setLayoutParams(coursewareFullScreenHeadLayoutParams);
                // Puts the content container back under the normal header, which landscape mode
                // leaves out.
                scrollViewLayoutPara.addRule(RelativeLayout.BELOW,
                        R.id.headLayout);
                scrollView.setLayoutParams(scrollViewLayoutPara);
                coursewareFullScreenHeadLayout.setVisibility(View.GONE);
                coursewareFullScreenBottomLayout.setVisibility(View.GONE);
                fullScreenImage.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams customVideoViewLayoutPara = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, videoCoursewareImageHeight);
                customVideoViewLayoutPara.setMargins(0, 0, 0, 0);
                customVideoViewLayout.setLayoutParams(customVideoViewLayoutPara);
                LayoutParams surfaceLayoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT, videoCoursewareImageHeight);
                coursewareDetailView.setVisibility(View.VISIBLE);
                coursewareViewpager.setLayoutParams(surfaceLayoutParams);
                getBaseActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                getBaseActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                isFullScreen = false;
            }
        }

        // Receives the state just set, and the superclass is notified after the layout has
        // changed.
        full(isFullScreen);
        super.onConfigurationChanged(newConfig);
    }

    private void full(boolean enable) {
    }

    public void loadData() {
        // Defaults to true, so an intent without this extra always fetches the course from the
        // server.
        boolean isLoadNew = getBaseActivity().getIntentBoolean("isLoadNew",
                true);
        String courserJsonStr = getBaseActivity().getIntentString(
                "courserJsonStr");
        // Parses the course passed by the caller; the title and details are shown from it before
        // the server replies.
        courserJsonObject = JsonUtils.getJsonObject(courserJsonStr);
        if (isLoadNew) {
            // The format key is dropped from the intent copy before it is shown.
            courserJsonObject.remove("format");
            coursewareTitleText.setText(TypeUtils.getJsonString(
                    courserJsonObject, "subject", ""));
            coursewareDetailView
                    .setVideoCoursewareDetailText(courserJsonObject);
            // The reply arrives in responseSuccess or responseError; until then the pager has no
            // adapter.
            coursewareDetailService.getCourse(TypeUtils
                    .getJsonInteger(courserJsonObject, "id"));
        } else {
            // Reuses the intent JSON as the current course, so the pager is built at once and
            // exitSaveRecording later has a course to save.
            currCourserJsonObject = courserJsonObject;
            updateData();
        }
    }

    /**
     * 隐藏提示图标
     */
    public void hidePromptImage() {
        // Cleared here and set in showPromptImage, and itemClick uses it to toggle between them.
        isShowMenu = false;
        leftImage.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
        // In full screen, hiding the menu also hides the head and bottom overlays and sets
        // FLAG_FULLSCREEN to hide the status bar; otherwise only the full-screen button is hidden
        // and the flag is cleared.
        if (isFullScreen) {
            coursewareFullScreenHeadLayout.setVisibility(View.GONE);
            coursewareFullScreenBottomLayout.setVisibility(View.GONE);
            WindowManager.LayoutParams lp = getBaseActivity().getWindow()
                    .getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getBaseActivity().getWindow().setAttributes(lp);
        } else {
            fullScreenImage.setVisibility(View.GONE);
            WindowManager.LayoutParams attr = getBaseActivity().getWindow()
                    .getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getBaseActivity().getWindow().setAttributes(attr);
        }
    }

    /**
     * 显示提示图标
     */
    public void showPromptImage() {
        isShowMenu = true;
        leftImage.setVisibility(View.VISIBLE);
        rightImage.setVisibility(View.VISIBLE);
        // Both branches clear FLAG_FULLSCREEN, so the status bar shows whenever the menu is shown.
        if (isFullScreen) {
            coursewareFullScreenHeadLayout.setVisibility(View.VISIBLE);
            coursewareFullScreenBottomLayout.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attr = getBaseActivity().getWindow()
                    .getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getBaseActivity().getWindow().setAttributes(attr);
        } else {
            fullScreenImage.setVisibility(View.VISIBLE);
            WindowManager.LayoutParams attr = getBaseActivity().getWindow()
                    .getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getBaseActivity().getWindow().setAttributes(attr);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Converts the zero-based page to the one-based display: with 5 images, selecting position
        // 2 sets the bar to 3 and the text shows 3 of 5.
        coursewareProgressSeekBar.setProgress(position + 1);
        coursewareProgressTextView.setText(getString(
                R.string.imageCoursewareProgressStr, position + 1, imagesLeng));
    }

    @UiThread
    @Override
    public void responseSuccess(JSONObject jsonObject) {
        // Runs on the UI thread because it touches views.
        cancelLoadDataProgressDialog();
        // Reads data.course; when that path is absent the screen keeps showing the intent data and
        // no pager is built.
        JSONObject courserJsonObject = TypeUtils.getJsonObject(jsonObject,
                "data", "course");
        if (courserJsonObject != null) {
            currCourserJsonObject = courserJsonObject;
            updateData();
        }
    }

    /**
     * 更新数据
     */
    public void updateData() {
        // Does nothing once exitSaveRecording has cleared the current course.
        if (currCourserJsonObject != null) {
            coursewareTitleText.setText(TypeUtils.getJsonString(
                    currCourserJsonObject, "subject", ""));
            coursewareDetailView
                    .setVideoCoursewareDetailText(currCourserJsonObject);
            JSONObject jsonObject = TypeUtils.getJsonObject(
                    currCourserJsonObject, "resources");
            JSONArray dataList = TypeUtils.getJsonArray(jsonObject, "images");
            // An empty or absent image list gives 0, so the seek bar maximum is 0.
            imagesLeng = TypeUtils.getJsonArraySize(dataList);
            coursewareProgressSeekBar.setMax(imagesLeng);
            // The adapter and saved position are set up only on the first call; later calls
            // refresh only the title, details, count and bar maximum.
            if (imageListCoursewareDetailAdapter == null) {
                imageListCoursewareDetailAdapter = new ImageListCoursewareDetailAdapter(
                        getBaseActivity(), getChildFragmentManager(), dataList,
                        this, userName);
                coursewareViewpager.setAdapter(imageListCoursewareDetailAdapter);
                SharedPreferences sharedPreferences = getBaseActivity()
                        .getCurrUserSharedPreferences();
                int id = TypeUtils.getJsonInteger(currCourserJsonObject, "id");
                // 0 is both the default for a course never opened and a saved first page; the
                // pager does not report that page as selected, so the counter and bar are set here.
                int currentPosition = sharedPreferences.getInt("id_" + id, 0);
                // For example, course id 42 with a saved value of 3 under key id_42 opens the
                // fourth page, and the pager's change listener then updates the counter and bar.
                if (currentPosition > 0) {
                    coursewareViewpager.setCurrentItem(currentPosition);
                } else {
                    onPageSelected(0);
                }
                // Starts with the menu visible, so the first tap on a page hides it.
                showPromptImage();
            }
        }
    }

    // 在线考试
    @Click(R.id.exam)
    public void quizExamClick() {
        // The quiz is created from the subCatId intent extra sent as a string; the result returns
        // through createPaperSuccess or createPaperError.
        coursewarePaperService.craetePaper(String.valueOf(getBaseActivity().getIntentInt("subCatId")));
    }

    @Override
    public void createPaperSuccess(JSONObject jsonObject) {
        cancelOperatingProgressDialog();
        JSONObject paperJsonObject = TypeUtils.getJsonObject(jsonObject,
                "data", "paper");
        int id = TypeUtils.getJsonInteger(paperJsonObject, "id");
        // The exam data is written into the host activity's own intent, which the exam fragment
        // opened below is then expected to read; examType 2 marks it as an in-class quiz.
        Intent intent = getBaseActivity().getIntent();
        intent.putExtra("examType", "2");
        intent.putExtra("paperId", id);
        intent.putExtra("questionJsonObject", paperJsonObject.toString());
        // The exam title is the learnTwoTitle extra followed by the suffix.
        intent.putExtra("examTitle",
                getBaseActivity().getIntentString("learnTwoTitle") + "随堂考试");
        getHomeActivity().openOnlineExamFragment();
    }

    @UiThread
    @Override
    public void createPaperError(String errorMessage) {
        // Runs on the UI thread so the dialog and alert can be touched from the service callback.
        cancelOperatingProgressDialog();
        alertMessage(errorMessage);
    }

    @UiThread
    @Override
    public void responseError(String errorMessage) {
        // Closes the loading dialog shown for the course request before showing the error.
        cancelLoadDataProgressDialog();
        alertMessage(errorMessage);
    }

    @Override
    public String getLocalVideoCacheDir() {
        return null;
    }

    @Override
    public void downloadVideoError(String data) {

    }

    @Override
    public void downloadStatusChange(double completionRate) {

    }

    @Override
    public void downloadSuccess() {

    }

    @Override
    public void coursewareOperatingButClick() {

    }

    @Override
    public void saveProgressSuccess(JSONObject jsonObject) {

    }

    @Override
    public void saveProgressError(String errorMessage) {

    }

    @Override
    public void submitServerDownloadSuccess(JSONObject jsonObject) {

    }

    @Override
    public void submitServerDownloadError(String errorMessage) {

    }

    // 右边按钮点击事件
    public void rightClick() {
        // Builds the confirmation text from the intent course's subject; the user's confirmation
        // arrives in confirmCancelAskDialogDetermineClick.
        showConfirmCancelAskDialog("是否收藏"
                + TypeUtils.getJsonString(courserJsonObject, "subject") + "课件?");
    }

    // 收藏材料回调方法
    public void confirmCancelAskDialogDetermineClick() {
        addCollectOperating();
    }

    // 添加到我的收藏
    public void addCollectOperating() {
        showOperatingProgressDialog("收藏中...");
        if (courserJsonObject != null) {
            // Sends collect type 1 with the intent course's id; the reply arrives in
            // addCollectSuccess or addCollectError.
            myCollectAddService.addCollect(1,
                    TypeUtils.getJsonInteger(courserJsonObject, "id"));
        }
    }

    @UiThread
    @Override
    public void addCollectSuccess(JSONObject jsonObject) {
        cancelOperatingProgressDialog();
        JSONObject dataJsonObject = TypeUtils.getJsonObject(jsonObject, "data");
        // A missing data object or result field counts as false, so the failure message is shown.
        boolean result = TypeUtils.getJsonBoolean(dataJsonObject, "result",
                false);
        if (result) {
            alertMessage("收藏成功!");
        } else {
            alertMessage("收藏失败!请与服务器管理员联系");
        }
    }

    @UiThread
    @Override
    public void addCollectError(String errorMessage) {
        cancelOperatingProgressDialog();
        alertMessage(errorMessage);
    }

    @Override
    public void itemClick(int position) {
        // Each tap on a page flips between showing and hiding the menu, driven by isShowMenu.
        if (isShowMenu) {
            hidePromptImage();
        } else {
            showPromptImage();
        }
    }

    /**
     * 全屏按钮点击事件
     */
    @Click(R.id.fullScreenImage)
    public void fullScreenClick() {
        // Only the requested orientation changes here; the layout and isFullScreen change later in
        // onConfigurationChanged when the rotation is applied.
        if (isFullScreen) {
            getBaseActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attr = getBaseActivity().getWindow()
                    .getAttributes();
            // Leaving full screen also clears FLAG_FULLSCREEN so the status bar returns even if
            // the menu was hidden.
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getBaseActivity().getWindow().setAttributes(attr);
        } else {
            getBaseActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // The flag has not changed yet at this point, so the pages, once loaded, get the
        // requested state.
        if (imageListCoursewareDetailAdapter != null) {
            imageListCoursewareDetailAdapter.setFullScreen(!isFullScreen);
            imageListCoursewareDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 课件图片进度条改变事件
     *
     * @param seekBar      对象本身
     * @param progress     当前值
     * @param fromUser     true为手动改变，false为初始化赋值和程序改变进度条赋值
     */
    @SeekBarProgressChange(R.id.coursewareProgressSeekBar)
    public void onProgressChangeOnSeekBar(SeekBar seekBar, int progress,
                                          boolean fromUser) {
        // Only user moves are applied, because onPageSelected sets the progress itself and
        // reacting to that would move the pager again; progress 4 selects page index 3.
        if (fromUser) {
            coursewareViewpager.setCurrentItem(progress - 1);
        }
    }

    @Override
    public void onPause() {
        // Requests portrait before pausing so the screen does not return in the full-screen
        // orientation.
        if (isFullScreen) {
            fullScreenClick();
        }
        super.onPause();
    }

    @Override
    public boolean backPressed() {
        // In full screen, back only leaves full screen and returns false without calling the
        // superclass; otherwise progress is saved before the normal back handling.
        if (isFullScreen) {
            fullScreenClick();
        } else {
            exitSaveRecording();
            return super.backPressed();
        }
        return false;
    }

    /**
     * 退出保存播放记录
     */
    public void exitSaveRecording() {
        // Runs once per loaded course: the course is cleared at the end, so a later call from
        // onDestroyView after backPressed saves nothing.
        if (currCourserJsonObject != null) {
            int currentPosition = coursewareViewpager.getCurrentItem();
            SharedPreferences sharedPreferences = getBaseActivity()
                    .getCurrUserSharedPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // 保存播放进度到服务器
            int id = TypeUtils.getJsonInteger(currCourserJsonObject, "id");
            // The server gets a one-based page while preferences keep the zero-based index: page
            // index 4 sends 5 and stores 4 under id_<id>, which updateData reads back.
            coursewareDetailOperatingService.saveProgress(id,
                    currentPosition + 1);
            editor.putInt(
                    "id_" + TypeUtils.getJsonInteger(currCourserJsonObject, "id"),
                    currentPosition);
            // commit writes synchronously, so the position is stored before the view is torn down.
            editor.commit();
            currCourserJsonObject = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Progress is saved first, because the fields it reads are cleared right after.
        exitSaveRecording();
        imageListCoursewareDetailAdapter = null;
        isShowMenu = false;
        // Resetting these means a recreated view starts in normal mode and builds a new adapter on
        // its next updateData.
        isFullScreen = false;
        currCourserJsonObject = null;
        courserJsonObject = null;
        super.onDestroyView();
    }

}
