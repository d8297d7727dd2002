/*
 * Shows an image courseware one page at a time in a ViewPager, with a seek bar and a page counter
 * kept in step with it. The course comes from the intent extra "courserJsonStr". It is either used
 * as it stands, or, when isLoadNew holds, fetched again by id through coursewareDetailService,
 * whose reply lands in responseSuccess. updateData then builds the pager once and restores the
 * page stored for the current user. Turning the device switches between a portrait layout and a
 * landscape full-screen layout. The page reached is saved on exit, both to the server and to the
 * user's preferences. The header actions let the user start a quiz paper and collect the course.
 */
package com.melreren.vocationaltraining.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.adapter.ImageListCoursewareDetailAdapter;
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
import com.melreren.vocationaltraining.utils.Constants;
import com.melreren.vocationaltraining.utils.ControlsUtils;
import com.melreren.vocationaltraining.utils.JsonUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;
import com.melreren.vocationaltraining.view.VideoCoursewareDetailView;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DimensionPixelSizeRes;

@EActivity(R.layout.activity_image_list_courseware_detail)
public class ImageListCoursewareDetailActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, IVideoCoursewareView,
		IVideoCoursewareOperatingView, IItemView, ICoursewarePaperView,
		IMyCollectAddView {

	/**
	 * The head and bottom bars below are shown only in landscape, and page taps toggle them there.
	 */
	@ViewById
	View coursewareFullScreenHeadLayout;
	@ViewById
	View coursewareFullScreenBottomLayout;

	@ViewById
	VideoCoursewareDetailView coursewareDetailView;
	@ViewById
	TextView coursewareTitleText;
	@ViewById
	TextView coursewareProgressTextView;
	@ViewById
	View scrollView;
	@ViewById
	View customVideoViewLayout;
	@ViewById
	ViewPager coursewareViewpager;
	@ViewById
	SeekBar coursewareProgressSeekBar;
	@Bean(CoursewareDetailServiceImpl.class)
	CoursewareDetailService coursewareDetailService;
	@Bean(CoursewareDetailOperatingServiceImpl.class)
	CoursewareDetailOperatingService coursewareDetailOperatingService;
	@Bean(CoursewarePaperServiceImpl.class)
	CoursewarePaperService coursewarePaperService;
	@ViewById
	ImageView fullScreenImage;
	@ViewById
	ImageView headRightImage;
	@ViewById
	ImageView leftImage;
	@ViewById
	ImageView rightImage;

	/**
	 * currCourserJsonObject is the course the pages are built from, and it is cleared once its
	 * progress is saved. courserJsonObject is the course parsed from the intent, and it is used
	 * for the title and for collecting.
	 */
	JSONObject currCourserJsonObject;
	JSONObject courserJsonObject;

	ImageListCoursewareDetailAdapter imageListCoursewareDetailAdapter;

	/**
	 * isFullScreen is changed only in onConfigurationChanged. isShowMenu records whether the arrow
	 * images and bars are currently shown, so that a page tap can toggle them.
	 */
	boolean isFullScreen;
	boolean isShowMenu;

	@Extra
	String title;
	/**
	 * 全屏时布局高度
	 */
	int currScreenWidth;
	/**
	 * 课件的图片数
	 */
	int imagesLeng;

	/**
	 * 课件图片区域高度
	 */
	@DimensionPixelSizeRes(R.dimen.video_courseware_image_height)
	int videoCoursewareImageHeight;

	@DimensionPixelSizeRes(R.dimen.default_margin)
	int defaultMargin;
	ACache aCache;
	String userName;
	@Bean(MyCollectAddServiceImpl.class)
	MyCollectAddService myCollectAddService;
	@AfterViews
	public void initView() {
		// The services and the detail view are initialized before loadData, because loadData may
		// request the course at once.
		this.setHeadTitle(title);
		this.coursewareViewpager.setOnPageChangeListener(this);
		
		this.coursewareDetailOperatingService.init(this);
		this.coursewareDetailService.init(this);
		this.coursewarePaperService.init(this);
		this.coursewareDetailView.init(this);
		this.myCollectAddService.init(this);
		this.isFullScreen = false;
		// The width is taken once here and later used as the height of the image area in
		// landscape.
		this.currScreenWidth = ControlsUtils
				.getCurrScreeWidth(ImageListCoursewareDetailActivity.this);
		this.coursewareProgressSeekBar.setEnabled(true);
		aCache=ACache.get(this);
		userName=aCache.getAsString("userName");
		loadData();

		this.coursewareDetailView.getCoursewareOperatingBut().setVisibility(
				View.GONE);
		
		this.headRightImage.setVisibility(View.VISIBLE);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// In landscape the scroll view, the image layout and the pager take the stored width as
		// their height, the detail text is hidden and the full-screen bars are shown. Portrait
		// restores the fixed image height and places the scroll view below the head layout again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			RelativeLayout.LayoutParams scrollViewLayoutPara = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, currScreenWidth);
			this.scrollView.setLayoutParams(scrollViewLayoutPara);

			this.coursewareFullScreenHeadLayout.setVisibility(View.VISIBLE);
			this.coursewareFullScreenBottomLayout.setVisibility(View.VISIBLE);
			this.fullScreenImage.setVisibility(View.GONE);

			LinearLayout.LayoutParams customVideoViewLayoutPara = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, currScreenWidth);
			this.customVideoViewLayout.setLayoutParams(customVideoViewLayoutPara);

			RelativeLayout.LayoutParams surfaceLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, currScreenWidth);
			this.coursewareViewpager.setLayoutParams(surfaceLayoutParams);

			this.coursewareDetailView.setVisibility(View.GONE);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			this.isFullScreen = true;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			RelativeLayout.LayoutParams scrollViewLayoutPara = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			scrollViewLayoutPara.addRule(RelativeLayout.BELOW,
					R.id.headLayout);
			this.scrollView.setLayoutParams(scrollViewLayoutPara);

			this.coursewareFullScreenHeadLayout.setVisibility(View.GONE);
			this.coursewareFullScreenBottomLayout.setVisibility(View.GONE);
			this.fullScreenImage.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams customVideoViewLayoutPara = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					videoCoursewareImageHeight);
			customVideoViewLayoutPara.setMargins(0, 0, 0, 0);
			this.customVideoViewLayout.setLayoutParams(customVideoViewLayoutPara);

			RelativeLayout.LayoutParams surfaceLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, videoCoursewareImageHeight);
			this.coursewareDetailView.setVisibility(View.VISIBLE);
			this.coursewareViewpager.setLayoutParams(surfaceLayoutParams);

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			this.isFullScreen = false;
		}
		// Any other orientation leaves isFullScreen unchanged, but the full-screen window flag is
		// still reapplied from it.
		this.full(this.isFullScreen);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sets the FLAG_FULLSCREEN bit with OR, or clears it with AND NOT, leaving the other window
	 * flags untouched.
	 */
	private void full(boolean enable) {
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
		}
	}

	public void loadData() {
		// isLoadNew defaults to true. In that case "format" is removed from the summary, the
		// summary is shown, and the full course is requested by id. With false, the extra is taken
		// as the full course and shown directly.
		boolean isLoadNew = getIntentBoolean("isLoadNew", true);
		this.courserJsonObject = JsonUtils
				.getJsonObject(getIntentString("courserJsonStr"));
		if (isLoadNew) {
			this.courserJsonObject.remove("format");
			this.coursewareTitleText.setText(TypeUtils.getJsonString(
					courserJsonObject, "subject", ""));
			this.coursewareDetailView
					.setVideoCoursewareDetailText(this.courserJsonObject);

			this.coursewareDetailService.getCourse(TypeUtils.getJsonInteger(
					courserJsonObject, "id"));
		} else {
			this.currCourserJsonObject = this.courserJsonObject;
			updateData();
		}

	}

	public void hidePromptImage() {
		this.isShowMenu=false;
		this.leftImage.setVisibility(View.GONE);
		this.rightImage.setVisibility(View.GONE);
		// In full screen the head and bottom bars follow the menu state. Otherwise the full-screen
		// button does.
		if (this.isFullScreen) {
			this.coursewareFullScreenHeadLayout.setVisibility(View.GONE);
			this.coursewareFullScreenBottomLayout.setVisibility(View.GONE);
		} else {
			this.fullScreenImage.setVisibility(View.GONE);
		}
	}

	public void showPromptImage() {
		this.isShowMenu=true;
		this.leftImage.setVisibility(View.VISIBLE);
		this.rightImage.setVisibility(View.VISIBLE);
		if (this.isFullScreen) {
			this.coursewareFullScreenHeadLayout.setVisibility(View.VISIBLE);
			this.coursewareFullScreenBottomLayout.setVisibility(View.VISIBLE);
		} else {
			this.fullScreenImage.setVisibility(View.VISIBLE);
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
		// The seek bar and the counter are 1-based. For example, position 2 of 10 images sets
		// progress 3 and shows 3 and 10.
		this.coursewareProgressSeekBar.setProgress(position + 1);
		this.coursewareProgressTextView.setText(getString(
				R.string.imageCoursewareProgressStr, position + 1,
				imagesLeng));
	}
	
	@Override
	@UiThread
	public void responseSuccess(JSONObject jsonObject) {
		cancelLoadDataProgressDialog();

		// The course is read from data.course. A missing course leaves the screen as it was.
		JSONObject courserJsonObject = TypeUtils.getJsonObject(jsonObject,
				"data", "course");
		
		if(courserJsonObject!=null){
			this.currCourserJsonObject=courserJsonObject;
			updateData();
		}
	}

	public void updateData() {
		if (this.currCourserJsonObject != null) {
			this.coursewareTitleText.setText(TypeUtils.getJsonString(
					currCourserJsonObject, "subject",
					""));
			this.coursewareDetailView
					.setVideoCoursewareDetailText(this.currCourserJsonObject);

			JSONObject resources = TypeUtils.getJsonObject(currCourserJsonObject,
					"resources");
			JSONArray dataList = TypeUtils.getJsonArray(resources, "images");
			// The image count is both the seek bar maximum and the total shown by the counter. A
			// missing image array gives the pager an empty list.
			this.imagesLeng = TypeUtils.getJsonArraySize(dataList);
			this.coursewareProgressSeekBar.setMax(imagesLeng);

			// The adapter and the position restore happen only on the first call. Later calls
			// refresh the text and the seek bar maximum, but keep the existing pages.
			if (this.imageListCoursewareDetailAdapter == null) {
				this.imageListCoursewareDetailAdapter = new ImageListCoursewareDetailAdapter(
						this, this.getSupportFragmentManager(), dataList, this,userName);
				this.coursewareViewpager
						.setAdapter(imageListCoursewareDetailAdapter);

				SharedPreferences sharedPreferences = getCurrUserSharedPreferences();
				
				int id=TypeUtils.getJsonInteger(currCourserJsonObject, "id");
				// The key "id_<course id>" in the current user's preferences holds the 0-based
				// page saved by exitSaveRecording. 0 or no entry starts at the first page, which the
				// pager does not report as selected, so the counter and bar are set for it here.
				int currentPosition = sharedPreferences.getInt("id_" + id, 0);
				if (currentPosition > 0) {
					this.coursewareViewpager.setCurrentItem(currentPosition);
				} else {
					onPageSelected(0);
				}
				// The prompt images start visible, so the first page tap hides them.
				showPromptImage();
			}
		}
	}

	@Click(R.id.coursewareQuizText)
	public void quizExamClick() {
		// The paper is created for the "subCatId" int extra, passed as a string.
		this.coursewarePaperService.craetePaper(String
				.valueOf(getIntentInt("subCatId")));
	}

	@Override
	public void createPaperSuccess(JSONObject jsonObject) {
		cancelOperatingProgressDialog();

		// The paper is read from data.paper. The exam screen is opened with exam type "2", the
		// paper id and the paper JSON, using request code 25.
		JSONObject paperJsonObject = TypeUtils.getJsonObject(jsonObject,
				"data", "paper");

		int id = TypeUtils.getJsonInteger(paperJsonObject, "id");
		Intent intent = new Intent();
		intent.setClassName(ImageListCoursewareDetailActivity.this,
				"com.melreren.vocationaltraining.activity.OnlineExamActivity_");
		intent.putExtra("examType", "2");
		intent.putExtra("paperId", id);
		intent.putExtra("questionJsonObject", paperJsonObject.toString());
		startActivityForResult(intent, 25);
	}

	@Override
	@UiThread
	public void createPaperError(String error) {
		cancelOperatingProgressDialog();
		alertMessage(error);
	}

	@Override
	@UiThread
	public void responseError(String error) {
		cancelLoadDataProgressDialog();
		alertMessage(error);
	}

	@Override
	public boolean isResponseResult() {
		// Responses are accepted only while the activity is not finishing.
		return !isFinishing();
	}

	@Override
	public String getLocalVideoCacheDir() {
		// This screen has no video, so it gives no cache directory, and the download and progress
		// callbacks below do nothing.
		return null;
	}

	@Override
	public void downloadVideoError(String error) {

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
	public void saveProgressError(String error) {

	}

	@Override
	public void submitServerDownloadSuccess(JSONObject jsonObject) {

	}

	@Override
	public void submitServerDownloadError(String error) {

	}


	public void rightClick() {
		// Confirming this dialog leads to confirmCancelAskDialogDetermineClick, which starts the
		// collect request.
		showConfirmCancelAskDialog("是否收藏"+ TypeUtils.getJsonString(courserJsonObject, "subject")+"课件?");
	}

	
	@Override
	public void confirmCancelAskDialogDetermineClick() {
		addCollectOperating();
	}
	
	public void addCollectOperating() {
		showOperatingProgressDialog("收藏中...");
		if (courserJsonObject != null) {
			// The collect request passes type 1 and the course id.
			myCollectAddService.addCollect(
					1,TypeUtils.getJsonInteger(courserJsonObject, "id"));
		}
	}
	
	@Override
	@UiThread
	public void addCollectSuccess(JSONObject jsonObject) {
		cancelOperatingProgressDialog();
		
		JSONObject dataJsonObject = TypeUtils.getJsonObject(jsonObject, "data");
		// A missing "result" counts as false, so the failure message is shown.
		boolean result=TypeUtils.getJsonBoolean(dataJsonObject, "result",false);
		if(result){
			alertMessage("收藏成功!");
		}else{
			alertMessage("收藏失败!请与服务器管理员联系");
		}
	}

	@Override
	@UiThread
	public void addCollectError(String error) {
		cancelOperatingProgressDialog();
		alertMessage(error);
	}

	@Override
	public void itemClick(int position) {
		if(this.isShowMenu){
			hidePromptImage();
		}else{
			showPromptImage();
		}
	}

	@Click(R.id.fullScreenImage)
	public void fullScreenClick() {
		// Only the orientation is requested here. The layout switch and the change to isFullScreen
		// happen in onConfigurationChanged; the pages, once loaded, get the requested state.
		if (this.isFullScreen) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// The adapter is given the target state, the opposite of the current isFullScreen, before
		// the configuration change arrives.
		if (imageListCoursewareDetailAdapter != null) {
			imageListCoursewareDetailAdapter.setFullScreen(!isFullScreen);
			imageListCoursewareDetailAdapter.notifyDataSetChanged();
		}
	}

	@SeekBarProgressChange(R.id.coursewareProgressSeekBar)
	public void onProgressChangeOnSeekBar(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user move the pager. The progress is 1-based, so progress 3 selects
		// index 2. setProgress in onPageSelected reports fromUser as false, so it does not feed
		// back into the pager.
		if (fromUser) {
			this.coursewareViewpager.setCurrentItem(progress - 1);
		}
	}

	@Override
	protected void onPause() {
		// Leaving the screen while in full screen first requests portrait.
		if (this.isFullScreen) {
			fullScreenClick();
		}
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// In full screen, back only leaves full screen. Otherwise the position is saved and
		// RESULT_OK_REFRESH_DATA is set before closing.
		if (this.isFullScreen) {
			fullScreenClick();
		} else {
			exitSaveRecording();
			setResult(Constants.RESULT_OK_REFRESH_DATA);
			super.onBackPressed();
		}
	}
	
	
	/**
	 * Does nothing until a course has been shown.
	 */
	public void exitSaveRecording(){
		if (this.currCourserJsonObject != null) {
			int currentPosition = this.coursewareViewpager.getCurrentItem();
			SharedPreferences sharedPreferences = getCurrUserSharedPreferences();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			
			int id = TypeUtils.getJsonInteger(currCourserJsonObject, "id");
			// The server gets the 1-based page, while the preference stores the 0-based index. For
			// example, index 4 sends 5 and stores 4.
			this.coursewareDetailOperatingService.saveProgress(id,currentPosition + 1);
			
			editor.putInt("id_" + TypeUtils.getJsonInteger(currCourserJsonObject, "id"), currentPosition);
			editor.commit();
			// Clearing the course makes the call from onDestroy a no-op after onBackPressed has
			// already saved.
			currCourserJsonObject = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Also covers exits that do not go through onBackPressed, so the position is still saved.
		exitSaveRecording();
		super.onDestroy();
	}

}
