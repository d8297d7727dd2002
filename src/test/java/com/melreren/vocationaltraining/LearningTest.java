/*
 * Drives the app's learning screens under Robolectric and checks the server's learning rules over
 * HTTP. Each screen test calls start to reach the home activity with a token. It then walks the UI
 * through helpers such as openCatalog, openSlides, openRecords and openVideo, waiting with
 * AppDriver.waitUntil for asynchronous loads before asserting on rows, texts, started intents and
 * the server's replies. The fields app, home and token are set by start, or token alone by login
 * in the HTTP-only tests, and every helper shares them, so start must run before any helper that
 * touches home. The list helpers count adapter rows without header or footer views and find a row
 * by the text of one of its child views.
 */
package com.melreren.vocationaltraining;

import static com.melreren.vocationaltraining.AppDriver.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.activity.CourseCatalogActivity_;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.activity.ImageListCoursewareDetailActivity_;
import com.melreren.vocationaltraining.activity.LearnRecordingActivity_;
import com.melreren.vocationaltraining.activity.OnlineExamActivity_;
import com.melreren.vocationaltraining.activity.VideoCoursewareDetailActivity_;
import com.melreren.vocationaltraining.db.CoursewareCacheDao;
import com.melreren.vocationaltraining.fragment.LastAcademicRecordsFragment;
import com.melreren.vocationaltraining.fragment.LearnListFragment;
import com.melreren.vocationaltraining.fragment.MemoryWealthFragment;
import com.melreren.vocationaltraining.fragment.exam.OnlineExamFragment;
import com.melreren.vocationaltraining.fragment.learn.CourseCatalogFragment;
import com.melreren.vocationaltraining.fragment.learn.ImageListCoursewareDetailFragment;
import com.melreren.vocationaltraining.fragment.learn.MyCollectFragment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSeekBar;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Learning: the category browser and course lists, slides, the in-class quiz, favourites, the
 * learning records, video with its download, and the offline classroom, through the app's screens
 * against the replacement server; and the server's progress, favourite and quiz rules over HTTP.
 */
@RunWith(AppTestRunner.class)
public class LearningTest {

    /**
     * Both video tests register this stream with ShadowMediaPlayer, so a player given this data
     * source prepares with a 60000 ms duration, which the screen shows as 01:00.
     */
    static final String VIDEO = "http://api.training-app.example/files/course-video-113.mp4";

    /**
     * A fresh driver is made in every start. Helpers set app.current back to home before clicking
     * home's views after another activity has been opened.
     */
    AppDriver app;
    /**
     * The HomeActivity reached by start. waitFragment reads its current fragment, so the
     * fragment-based screens are expected inside this activity.
     */
    HomeActivity home;
    /**
     * The session token, taken from home.getToken() in start or from login() in the HTTP tests,
     * and passed to every http call.
     */
    String token;

    // ---------------------------------------------------------------- jobs through the screens

    /** Job 1: learning tab, 品牌, the first sub-course; ten rows with rings, the next page, a pull to refresh. */
    @Test
    public void courseListPagesAndRefreshes() throws Exception {
        // With false, a token from the server is stored first and the login screen is skipped.
        start(false);
        CourseCatalogFragment catalog = openCatalog();
        ListView list = list(catalog);
        // The first page holds exactly ten rows. The next page adds three, so 13 is awaited after
        // the scroll.
        assertEquals(10, rows(list));
        // paperStatusBut shows the course's ring value as plain text: "50" for a course half done,
        // "0" for one never opened.
        assertEquals("50", text(show(list, R.id.coursewareTitleText, "品牌宣传片解读"), R.id.paperStatusBut));
        assertEquals("0", text(show(list, R.id.coursewareTitleText, "品牌的服务理念"), R.id.paperStatusBut));
        // scrollToEnd fakes the scroll callbacks that ask for the next page. waitUntil then polls
        // until the adapter has grown from 10 to 13.
        scrollToEnd(list);
        app.waitUntil("the second page", () -> rows(list) == 13);
        assertEquals("66", text(show(list, R.id.coursewareTitleText, "品牌的起源"), R.id.paperStatusBut));
        // pull calls the refresh listener directly. The refresh must replace the rows rather than
        // append to them, so the count falls back to 10.
        pull(catalog);
        app.waitUntil("the first page again", () -> rows(list) == 10);
    }

    /** Job 2: slides with the login name as watermark; paging moves counter and seek bar; leaving posts the page; reopening restores it. */
    @Test
    public void slidesWatermarkProgressAndRestoredPage() throws Exception {
        // true signs in through the login screen, so the watermark must show the name typed there.
        start(true);
        CourseCatalogFragment catalog = openCatalog();
        ImageListCoursewareDetailFragment slides = openSlides(catalog, "品牌的全球布局");
        ViewPager pager = (ViewPager) slides.getView().findViewById(R.id.coursewareViewpager);
        // The page is found by its watermark view, so this waits until a page is laid out and its
        // watermark reads the login name.
        app.waitUntil("the watermark", () -> currentPage(pager) != null
                && "zhangsan".equals(text(currentPage(pager), R.id.courewareWatermarkTextView)));
        // With value 0, dragSeekBar only reads the state. The counter reads 1/3, the bar reads 1,
        // and pager item 0 is reported one-based as page 1.
        assertEquals("1/3 bar 1 page 1", dragSeekBar(slides.getView(), 0));
        // Dragging the bar to 2 moves the pager to item 1, so the counter, the bar and the page
        // all read 2.
        assertEquals("2/3 bar 2 page 2", dragSeekBar(slides.getView(), 2));
        // This pages the other way: setting the pager to its last item, index 2, must push the
        // counter to 3/3 and the bar to 3.
        pager.setCurrentItem(2);
        app.settle(200);
        assertEquals("3/3", text(slides.getView(), R.id.coursewareProgressTextView));
        assertEquals(3, ((SeekBar) slides.getView().findViewById(R.id.coursewareProgressSeekBar)).getProgress());
        // Leaving posts the page. Page 3 of 3 is the end, so the learn list's first course must
        // then report percent 100.
        home.onBackPressed();
        app.waitUntil("the progress on the server", () -> http("GET", "http://api.training.example/learn/list?offset=0", token, null)
                .getJSONObject("data").getJSONArray("courses").getJSONObject(0).getInt("percent") == 100);
        // Back returns to the catalog. Reopening the same course must restore pager item 2, the
        // page the user left on.
        catalog = (CourseCatalogFragment) waitFragment(CourseCatalogFragment.class);
        ImageListCoursewareDetailFragment again = openSlides(catalog, "品牌的全球布局");
        assertEquals(2, ((ViewPager) again.getView().findViewById(R.id.coursewareViewpager)).getCurrentItem());
    }

    /** Job 3: the quiz from the slides activity opens the exam screen with the paper and an int paperId, or shows the refusal without a category; the fragment copy too. */
    @Test
    public void quizFromSlidesOpensExamWithPaper() throws Exception {
        start(false);
        // Opens the activity form directly with subCatId set, which the quiz uses to find its
        // paper.
        Activity slides = openSlidesActivity(103, "品牌的设计语言", true);
        assertEquals("1/3 bar 1 page 1", dragSeekBar(slides.getWindow().getDecorView(), 0));
        assertEquals("2/3 bar 2 page 2", dragSeekBar(slides.getWindow().getDecorView(), 2));
        slides.findViewById(R.id.coursewareQuizText).performClick();
        // waitStarted polls the shadow for the next started intent, which must target
        // OnlineExamActivity_.
        Intent exam = waitStarted(slides);
        assertEquals(OnlineExamActivity_.class.getName(), exam.getComponent().getClassName());
        // The extra is compared against an Integer through Object equality, so it must be stored
        // as an int, not as a String or a long.
        assertEquals(3005, exam.getExtras().get("paperId"));
        JSONObject paper = JSONObject.fromObject(exam.getStringExtra("questionJsonObject"));
        assertEquals(3, paper.getJSONArray("questions").size());
        // The paper handed to the exam screen is the server's JSON, and its questions must carry
        // no answer key.
        assertFalse(paper.getJSONArray("questions").getJSONObject(0).containsKey("answer"));
        slides.finish();

        // Without subCatId, the click must start nothing and show the refusal toast instead.
        Activity withoutCategory = openSlidesActivity(103, "品牌的设计语言", false);
        withoutCategory.findViewById(R.id.coursewareQuizText).performClick();
        app.waitUntil("the refusal", () -> "本课程暂无随堂考试".equals(AppDriver.latestToast()));
        withoutCategory.finish();

        // In the fragment copy, the quiz replaces home's current fragment with OnlineExamFragment
        // and passes paperId and examTitle through home's own intent, not through a new one.
        CourseCatalogFragment catalog = openCatalog();
        ImageListCoursewareDetailFragment fragment = openSlides(catalog, "品牌的制造工艺");
        fragment.getView().findViewById(R.id.coursewareQuizText).performClick();
        app.waitUntil("the exam fragment", () -> home.getCurrFragment() instanceof OnlineExamFragment);
        assertEquals(3005, home.getIntent().getIntExtra("paperId", 0));
        assertTrue(home.getIntent().getStringExtra("examTitle").endsWith("随堂考试"));
    }

    /** Job 4: favourite a course from the slides activity; My -> favourites lists it, opens it as slides, deletes another after confirm. */
    @Test
    public void favouriteAddOpenAndDelete() throws Exception {
        start(false);
        Activity slides = openSlidesActivity(103, "品牌的设计语言", true);
        // headRightImage is the favourite action. A confirm dialog comes first, and the success
        // toast follows the confirm.
        slides.findViewById(R.id.headRightImage).performClick();
        confirm();
        app.waitUntil("the favourite toast", () -> "收藏成功!".equals(AppDriver.latestToast()));
        slides.finish();

        // The slides activity was opened and finished beside home, so the driver is pointed back
        // at home before the footer is clicked.
        app.current = home;
        home.findViewById(R.id.footerMyText).performClick();
        app.waitUntil("my menu", () -> home.findViewById(R.id.myCollectClick) != null);
        home.findViewById(R.id.myCollectClick).performClick();
        MyCollectFragment favourites = (MyCollectFragment) waitFragment(MyCollectFragment.class);
        ListView list = list(favourites);
        // Two favourites are expected: the one just added, plus one already on the server that is
        // deleted further down.
        app.waitUntil("two favourites", () -> rows(list) == 2);
        View designRow = show(list, R.id.coursewareTitleText, "品牌的设计语言");
        // performItemClick needs the adapter position, which is the child's index plus the first
        // visible position.
        list.performItemClick(designRow, list.indexOfChild(designRow) + list.getFirstVisiblePosition(), 0);
        ImageListCoursewareDetailFragment opened = (ImageListCoursewareDetailFragment) waitFragment(ImageListCoursewareDetailFragment.class);
        ViewPager pager = (ViewPager) opened.getView().findViewById(R.id.coursewareViewpager);
        // The favourite opens as the slides fragment with three pages, and its header shows the
        // course subject.
        app.waitUntil("the favourite's slides", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("品牌的设计语言", text(opened.getView(), R.id.headTitleText));
        home.onBackPressed();

        MyCollectFragment back = (MyCollectFragment) waitFragment(MyCollectFragment.class);
        ListView again = list(back);
        app.waitUntil("the list again", () -> rows(again) == 2);
        View seeded = show(again, R.id.coursewareTitleText, "创始人与早期车型");
        // The long-click listener is called directly with the row's adapter position. After the
        // confirm, both the list and the server must hold one favourite.
        again.getOnItemLongClickListener().onItemLongClick(again, seeded, again.indexOfChild(seeded) + again.getFirstVisiblePosition(), 0);
        confirm();
        app.waitUntil("one favourite left", () -> rows(again) == 1);
        show(again, R.id.coursewareTitleText, "品牌的设计语言");
        // The server's favourites list must agree with the screen: only the course added above
        // remains.
        assertEquals(1, http("GET", "https://api.vt-service.example/user/favorites?offset=0", token, null)
                .getJSONObject("data").getJSONArray("list").size());
    }

    /** Job 5: home ring -> records; the review tab's dial row opens the slides, the last-records tab's review opens the video. */
    @Test
    public void recordsReviewOpensSlidesAndVideo() throws Exception {
        start(false);
        // The home progress ring opens LearnRecordingActivity_, whose first visible tab holds the
        // review list.
        Activity records = openRecords();
        MemoryWealthFragment review = (MemoryWealthFragment) fragment(records, MemoryWealthFragment.class);
        ListView reviewList = list(review);
        app.waitUntil("the review rows", () -> rows(reviewList) == 2);
        View slidesRow = show(reviewList, R.id.memoryWealthItemTitleText, "品牌的起源");
        // Each review row pairs a label with a timestamp formatted to the second. The first-learn
        // time and the last-review time must match this format exactly.
        assertEquals("第一次学习时间：2026-11-01 09:00:00", text(slidesRow, R.id.memoryWealthItemLearningTimeText));
        assertEquals("上次复习时间：2026-11-02 09:30:00", text(slidesRow, R.id.memoryWealthItemlearningPointsText));
        // It is the row's dial view, not the row itself, that opens the slides activity. The
        // course JSON passed in the intent must carry id 101.
        slidesRow.findViewById(R.id.memoryWealthItemStatisticsView).performClick();
        Intent slides = waitStarted(records);
        assertEquals(ImageListCoursewareDetailActivity_.class.getName(), slides.getComponent().getClassName());
        assertEquals(101, JSONObject.fromObject(slides.getStringExtra("courserJsonStr")).getInt("id"));

        // The footer switches tabs inside the same activity, so fragment() searches that activity
        // for a visible LastAcademicRecordsFragment.
        records.findViewById(R.id.footerLastAcademicRecordsText).performClick();
        LastAcademicRecordsFragment last = (LastAcademicRecordsFragment) fragment(records, LastAcademicRecordsFragment.class);
        ListView lastList = list(last);
        app.waitUntil("the last records", () -> rows(lastList) == 2);
        View videoRow = show(lastList, R.id.LastAcademicRecordsTitleItemText, "品牌宣传片解读");
        // This tab prints the percent as a decimal, "50.0", unlike the catalog's "50".
        assertEquals("50.0", text(videoRow, R.id.paperStatusBut));
        videoRow.findViewById(R.id.itemLastAcademicRecordsReview).performClick();
        Intent video = waitStarted(records);
        assertEquals(VideoCoursewareDetailActivity_.class.getName(), video.getComponent().getClassName());
        // The records open the video with isLoadNew false. The default of true in getBooleanExtra
        // makes a missing extra fail this check.
        assertFalse(video.getBooleanExtra("isLoadNew", true));
    }

    /** The records' refresh after paging starts again from the first page. */
    @Test
    public void lastRecordsRefreshAfterPagingShowsFirstPage() throws Exception {
        start(false);
        // Posting progress 1 to the eleven courses 102 to 112 adds eleven records. With the two
        // seeded ones this makes 13, which is a full first page of 10 and a second page of 3.
        for (int id = 102; id <= 112; id++) {
            http("POST", "http://api.training-app.example/course/progress", token, "id=" + id + "&progress=1");
        }
        Activity records = openRecords();
        records.findViewById(R.id.footerLastAcademicRecordsText).performClick();
        LastAcademicRecordsFragment last = (LastAcademicRecordsFragment) fragment(records, LastAcademicRecordsFragment.class);
        ListView list = list(last);
        app.waitUntil("the first page", () -> rows(list) == 10);
        scrollToEnd(list);
        app.waitUntil("the second page", () -> rows(list) == 13);
        pull(last);
        app.waitUntil("the first page again", () -> rows(list) == 10);
        // Settling a further 300 ms lets a late page arrive if one was still loading. It would
        // push the count back above 10 and fail the assertion.
        app.settle(300);
        assertEquals(10, rows(list));
    }

    /** Job 6: the video streams, plays and pauses, seeks with times, posts its position on leaving and resumes there. */
    @Test
    public void videoPlaysSeeksAndResumes() throws Exception {
        start(false);
        // Registers the stream's 60000 ms duration so the shadow player can prepare it. The total
        // time must read 01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(VIDEO)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity video = openVideo(true);
        app.waitUntil("the prepared video", () -> "01:00".equals(text(video.getWindow().getDecorView(), R.id.videoSumTimeTextView)));
        View play = video.findViewById(R.id.benginBroadcastButton);
        assertEquals(View.VISIBLE, play.getVisibility());
        // Starting playback must hide the video menu layout.
        play.performClick();
        assertEquals(View.GONE, video.findViewById(R.id.videoMuneLayout).getVisibility());
        SeekBar seek = (SeekBar) video.findViewById(R.id.videoSeekBar);
        ((ShadowSeekBar) Shadow.extract(seek)).getOnSeekBarChangeListener().onProgressChanged(seek, 45000, true);
        assertEquals("00:45", text(video.getWindow().getDecorView(), R.id.broadcastTimeTextView));
        app.settle(200);
        // Tapping the surface brings the controls back, and the second click on play pauses
        // playback.
        video.findViewById(R.id.surface).performClick();
        play.performClick();
        video.onBackPressed();
        // Leaving posts the position. 45000 of 60000 ms is 75 percent, which the learn list's
        // first course must report.
        app.waitUntil("the position on the server", () -> http("GET", "http://api.training.example/learn/list?offset=0", token, null)
                .getJSONObject("data").getJSONArray("courses").getJSONObject(0).getInt("percent") == 75);

        // Reopened with isLoadNew false, the bar must come back at or past the saved 45000 ms.
        Activity again = openVideo(false);
        app.waitUntil("the resumed position", () -> ((SeekBar) again.findViewById(R.id.videoSeekBar)).getProgress() >= 45000);
    }

    /** Jobs 7 and 8: the download resumes a partial file by Range, shows its percentage, ends as 113.mp4 and is counted; the offline classroom opens it. */
    @Test
    public void downloadResumesAndOfflineClassroomOpensIt() throws Exception {
        start(false);
        // The download writes to external storage, which must read as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] whole = Files.readAllBytes(new File("stubs/files/course-video-113.mp4").toPath());
        File dir = new File(Environment.getExternalStorageDirectory(), "vocationaltraining/cache/video");
        dir.mkdirs();
        // Seeds a partial file holding the first 20000 bytes under the .download name. The
        // finished file must equal the whole stub, so the client has to fetch the remainder with a
        // Range request and append it.
        Files.write(new File(dir, "113.download").toPath(), Arrays.copyOf(whole, 20000));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(VIDEO)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The local path is registered too, so the offline classroom's player can prepare the
        // downloaded file as 01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, "113.mp4").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        Activity video = openVideo(false);
        TextView download = (TextView) video.findViewById(R.id.coursewareOperatingBut);
        app.waitUntil("the download button", () -> download.getVisibility() == View.VISIBLE);
        download.performClick();
        app.waitUntil("the download", () -> "课件下载成功".equals(AppDriver.latestToast()));
        // The button text tracks the download's percentage and must end at 100%.
        assertEquals("100%", download.getText().toString());
        assertTrue(Arrays.equals(whole, Files.readAllBytes(new File(dir, "113.mp4").toPath())));
        // Only 113.mp4 may remain; the partial .download file must be gone.
        assertFalse(new File(dir, "113.download").exists());
        // The server counts the finished download, so the course's download_cnt must reach 4.
        app.waitUntil("the counted download", () -> http("GET", "http://api.training-app.example/course?id=113", token, null)
                .getJSONObject("data").getJSONObject("course").getInt("download_cnt") == 4);
        // The local cache must hold an entry keyed by the course id as a string.
        assertNotNull(new CoursewareCacheDao((BaseActivity) video).get("113"));
        video.onBackPressed();

        app.current = home;
        home.findViewById(R.id.footerTrainText).performClick();
        app.waitUntil("the learning menu", () -> home.findViewById(R.id.offlineClassLayout) != null);
        home.findViewById(R.id.offlineClassLayout).performClick();
        Activity offline = app.follow();
        assertEquals(CourseCatalogActivity_.class, offline.getClass());
        ListView list = (ListView) offline.findViewById(R.id.listView);
        app.waitUntil("the downloaded course", () -> rows(list) == 1);
        // Borrows ExamTest's drag helper by handing it this test's driver. Dragging the offline
        // list must not change its single row.
        ExamTest exams = new ExamTest();
        exams.app = app;
        exams.drag(list);
        app.settle(500);
        assertEquals(1, rows(list));
        View row = show(list, R.id.coursewareTitleText, "品牌宣传片解读");
        list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
        // The local video opens with its surface created. The download button must stay hidden
        // because the file is already local.
        Activity opened = createSurface(app.follow());
        assertEquals(VideoCoursewareDetailActivity_.class, opened.getClass());
        app.waitUntil("the local file prepared", () -> "01:00".equals(text(opened.getWindow().getDecorView(), R.id.videoSumTimeTextView)));
        assertEquals(View.GONE, opened.findViewById(R.id.coursewareOperatingBut).getVisibility());
    }

    // ---------------------------------------------------------------- server rules over HTTP

    /** Progress outside the course is refused; the percent never drops and feeds the home ring. */
    @Test
    public void progressRules() throws Exception {
        // No screen is launched; these checks talk to the server only.
        new AppDriver();
        token = login();
        String progress = "http://api.training-app.example/course/progress";
        // Course 101 has three slides, so only pages 1 to 3 are accepted: 4 and 0 give 400. For
        // video 113, a position above its 60000 ms gives 400. Unknown course 999 gives 404.
        assertEquals(400, http("POST", progress, token, "id=101&progress=4").getInt("error_code"));
        assertEquals(400, http("POST", progress, token, "id=101&progress=0").getInt("error_code"));
        assertEquals(400, http("POST", progress, token, "id=113&progress=60001").getInt("error_code"));
        assertEquals(404, http("POST", progress, token, "id=999&progress=1").getInt("error_code"));
        String review = "http://api.training.example/review/list?offset=0";
        // Before any posting, course 101 sits in the second review row.
        JSONObject seeded = http("GET", review, token, null).getJSONObject("data").getJSONArray("courses").getJSONObject(1);
        assertEquals(101, seeded.getInt("courseId"));
        // learnt 09:00; reviews at 20 minutes, 1 hour and a day light the dial's 20分钟, 1小时 and 1天
        assertEquals("[true,true,true,false,true,false,false,false]", seeded.getJSONArray("learningPoints").toString());
        // Records the home ring's value before posting, to compare against afterwards.
        int ring = home().getInt("learningProgress");
        // Posting page 3 of 3 gives 100. Posting page 1 afterwards still gives 100, because the
        // percent never drops.
        assertEquals(100, http("POST", progress, token, "id=101&progress=3").getJSONObject("data").getInt("percent"));
        assertEquals(100, http("POST", progress, token, "id=101&progress=1").getJSONObject("data").getInt("percent"));
        // Finishing course 101 must raise the home ring above the value recorded earlier.
        assertTrue(home().getInt("learningProgress") > ring);
        // The course just reviewed moves to the first row of the review list.
        JSONObject row = http("GET", review, token, null).getJSONObject("data").getJSONArray("courses").getJSONObject(0);
        assertEquals(101, row.getInt("courseId"));
        // a review now, more than a month after, lights 一月
        assertEquals("[true,true,true,false,true,false,false,true]", row.getJSONArray("learningPoints").toString());
    }

    /** Favourites take courses only and delete only what is there; quiz papers leave without answers, and a category without one is refused. */
    @Test
    public void favouriteAndQuizRules() throws Exception {
        new AppDriver();
        token = login();
        String add = "https://api.vt-service.example/user/addFavorites";
        // Only type 1, a course, can be favourited: type 2 gives 400. Unknown course 999 gives
        // 404, and so does deleting a course that is not a favourite.
        assertEquals(400, http("POST", add, token, "type=2&target=101").getInt("error_code"));
        assertEquals(404, http("POST", add, token, "type=1&target=999").getInt("error_code"));
        assertEquals(404, http("POST", "https://api.vt-service.example/user/delFavorites/101", token, "id=101").getInt("error_code"));
        // Adds ten courses, 103 to 112, on top of the favourite already held, for eleven in all.
        for (int id = 103; id <= 112; id++) {
            assertTrue(http("POST", add, token, "type=1&target=" + id).getJSONObject("data").getBoolean("result"));
        }
        // Newest first: 112 down to 103 fill the ten-row first page.
        JSONArray first = http("GET", "https://api.vt-service.example/user/favorites?offset=0", token, null).getJSONObject("data").getJSONArray("list");
        assertEquals(10, first.size());
        assertEquals(112, first.getJSONObject(0).getInt("id"));
        // The offset is the last id on the previous page, not a row count. After 103, only 102 is
        // left.
        JSONArray next = http("GET", "https://api.vt-service.example/user/favorites?offset=" + first.getJSONObject(9).getInt("id"), token, null)
                .getJSONObject("data").getJSONArray("list");
        assertEquals(1, next.size());
        assertEquals(102, next.getJSONObject(0).getInt("id"));

        // The quiz paper for category 8 is paper 3008, and the word "answer" must appear nowhere
        // in its JSON. Category -1 has no quiz and gives 404.
        JSONObject paper = http("GET", "http://api.training-app.example/exam/main?type=2&cate=8", token, null).getJSONObject("data").getJSONObject("paper");
        assertEquals(3008, paper.getInt("id"));
        assertFalse(paper.toString().contains("answer"));
        assertEquals(404, http("GET", "http://api.training-app.example/exam/main?type=2&cate=-1", token, null).getInt("error_code"));
    }

    // ---------------------------------------------------------------- helpers

    static String login() throws Exception {
        // Signs in over HTTP as the account the screens use, and returns its token.
        return AppDriver.login("zhangsan", "123456");
    }

    /**
     * Returns the user object from the home endpoint, where learningProgress holds the value
     * behind the home ring.
     */
    JSONObject home() throws Exception {
        return http("GET", "http://api.training-app.example/system/home", token, null).getJSONObject("data").getJSONObject("user");
    }

    /** Home, the day's sign-in already shown; signed in through the login screen, or with a token from the server. */
    void start(boolean throughLoginScreen) throws Exception {
        // A new driver per test, so no activity is carried over from an earlier test.
        app = new AppDriver();
        // Writes today's date in yyyyMMdd form as lastSignDate. Home then treats the day's sign-in
        // as already shown, so no sign-in prompt covers the screens.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        RuntimeEnvironment.getApplication().getSharedPreferences("vocationaltrainingdata", Context.MODE_PRIVATE)
                .edit().putString("lastSignDate", today).commit();
        if (throughLoginScreen) {
            app.launch();
            Activity login = app.follow();
            ((EditText) login.findViewById(R.id.loginEditName)).setText("zhangsan");
            ((EditText) login.findViewById(R.id.loginEditPassword)).setText("123456");
            login.findViewById(R.id.loginSubmitButton).performClick();
        } else {
            // The token is stored before launch, so the app goes straight to home without the
            // login screen.
            AppDriver.storeToken(login());
            app.launch();
        }
        // follow returns the activity the launch or the login started, which must be home.
        home = (HomeActivity) app.follow();
        // The token is read back from home, so both paths use the one the app itself holds.
        token = home.getToken();
    }

    CourseCatalogFragment openCatalog() throws Exception {
        app.current = home;
        home.findViewById(R.id.footerTrainText).performClick();
        // The learning menu is built after the footer click, so its brand entry is awaited.
        app.waitUntil("the learning menu", () -> home.findViewById(R.id.learnBrandsLayout) != null);
        home.findViewById(R.id.learnBrandsLayout).performClick();
        LearnListFragment learnList = (LearnListFragment) waitFragment(LearnListFragment.class);
        ListView contents = (ListView) learnList.getView().findViewById(R.id.contentListView);
        // Waits for at least two tiles, because the check below compares the first two names.
        app.waitUntil("the sub-courses", () -> contents.getChildCount() > 1);
        // each tile shows its own name, which the catalog it opens takes as its title
        String name = text(contents.getChildAt(0), R.id.itemLearnListContentName);
        assertTrue(contents.getChildAt(0).findViewById(R.id.itemLearnListContentName).isShown());
        assertNotEquals(name, text(contents.getChildAt(1), R.id.itemLearnListContentName));
        // Opening the first tile must show the catalog with that tile's name as its header.
        contents.getChildAt(0).findViewById(R.id.learnListContentLayout).performClick();
        CourseCatalogFragment catalog = (CourseCatalogFragment) waitFragment(CourseCatalogFragment.class);
        assertEquals(name, text(catalog.getView(), R.id.headTitleText));
        ListView list = list(catalog);
        // Returns only once the course list has rows, so callers can search it at once.
        app.waitUntil("the course list", () -> rows(list) > 0);
        return catalog;
    }

    ImageListCoursewareDetailFragment openSlides(CourseCatalogFragment catalog, String subject) throws Exception {
        ListView list = list(catalog);
        // show scrolls the row with this subject into view before it is clicked.
        View row = show(list, R.id.coursewareTitleText, subject);
        list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
        ImageListCoursewareDetailFragment slides = (ImageListCoursewareDetailFragment) waitFragment(ImageListCoursewareDetailFragment.class);
        ViewPager pager = (ViewPager) slides.getView().findViewById(R.id.coursewareViewpager);
        // Waits until the pager has pages, so callers can read the counter and the seek bar
        // straight away.
        app.waitUntil("the slides", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return slides;
    }

    /** The slides activity as the course lists open it. */
    Activity openSlidesActivity(int id, String subject, boolean withSubCat) throws Exception {
        // Builds the course JSON with format image, so the course opens as slides.
        JSONObject course = new JSONObject();
        course.put("id", id);
        course.put("subject", subject);
        course.put("format", "image");
        Intent intent = new Intent(home, ImageListCoursewareDetailActivity_.class)
                .putExtra("title", subject).putExtra("courserJsonStr", course.toString()).putExtra("isLoadNew", true);
        if (withSubCat) {
            // subCatId is the category the quiz looks up. Leaving it out must lead to the refusal
            // toast.
            intent.putExtra("subCatId", 5);
        }
        // app.open starts the activity from the intent directly and waits on it like the list
        // would.
        Activity slides = app.open(intent);
        ViewPager pager = (ViewPager) slides.findViewById(R.id.coursewareViewpager);
        app.waitUntil("the slides", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return slides;
    }

    Activity openRecords() throws Exception {
        app.current = home;
        // The home progress ring is the way into the learning records.
        home.findViewById(R.id.learnProgressLayout).performClick();
        Activity records = app.follow();
        assertEquals(LearnRecordingActivity_.class, records.getClass());
        return records;
    }

    /** The video screen as the records' review opens it, with its surface created. */
    /** As the course list opens it (fetched afresh), or as the records do (as passed). */
    Activity openVideo(boolean isLoadNew) throws Exception {
        // The course is fetched from the server every time, so the intent carries its current
        // fields, such as download_cnt.
        JSONObject course = http("GET", "http://api.training-app.example/course?id=113", token, null).getJSONObject("data").getJSONObject("course");
        Intent intent = new Intent(home, VideoCoursewareDetailActivity_.class)
                .putExtra("title", "上次学习记录").putExtra("courserJsonStr", course.toString()).putExtra("isLoadNew", isLoadNew);
        return createSurface(app.open(intent));
    }

    /** The video screen's surface comes up, as the window would bring it. */
    static Activity createSurface(Activity video) {
        SurfaceView surface = (SurfaceView) video.findViewById(R.id.surface);
        // Robolectric's surface view never creates a surface on its own. Every callback registered
        // on its fake holder is therefore called with surfaceCreated.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        return video;
    }

    Fragment waitFragment(Class<?> type) throws Exception {
        // Both the type and a non-null view are required, because callers read views from the
        // fragment at once.
        app.waitUntil(type.getSimpleName(), () -> type.isInstance(home.getCurrFragment()) && home.getCurrFragment().getView() != null);
        return home.getCurrFragment();
    }

    Fragment fragment(Activity activity, Class<?> type) throws Exception {
        // A one-element array lets the lambda report what it found. If several visible fragments
        // match, the last one found wins.
        final Fragment[] found = new Fragment[1];
        app.waitUntil(type.getSimpleName(), () -> {
            for (Fragment fragment : ((BaseActivity) activity).getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isVisible()) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    Intent waitStarted(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started intent is read
        // only once.
        app.waitUntil("a started activity", () -> (next[0] = ((ShadowActivity) Shadow.extract(from)).getNextStartedActivity()) != null);
        return next[0];
    }

    void confirm() throws Exception {
        // Waits for the newest dialog to show, then presses its confirm view.
        app.waitUntil("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.baseDialogDetermineView).performClick();
    }

    static ListView list(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.listView);
    }

    static int rows(ListView list) {
        // Header and footer views are not counted as rows. An unset adapter counts as 0, so waits
        // can begin before loading starts.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Scrolls the list to the row whose view with that id reads the text, and returns the shown row. */
    View show(ListView list, int id, String text) throws Exception {
        // Builds each row's view from the adapter, including rows off screen, to find the
        // position. setSelection then scrolls to that row, and the row is returned once it is
        // shown.
        final int[] position = {-1};
        app.waitUntil("the row " + text + " in the list", () -> {
            // The search stops at the first row whose view matches the text.
            for (int p = 0; p < rows(list) && position[0] < 0; p++) {
                View view = list.getAdapter().getView(p, null, list).findViewById(id);
                // contentEquals compares the text as a CharSequence, so styled text matches too.
                if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                    position[0] = p;
                }
            }
            return position[0] >= 0;
        });
        list.setSelection(position[0]);
        app.waitUntil("the row " + text, () -> row(list, id, text) != null);
        return row(list, id, text);
    }

    /** The shown row whose view with that id reads the text, or null. */
    static View row(ListView list, int id, String text) {
        // Searches only the children currently laid out, which is why show scrolls first.
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(id);
            if (title instanceof TextView && text.contentEquals(((TextView) title).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Drags the slides' seek bar to the value (0: no drag); what the counter, the bar and the pager then show. */
    String dragSeekBar(View root, int value) throws Exception {
        SeekBar seek = (SeekBar) root.findViewById(R.id.coursewareProgressSeekBar);
        // A value of 0 skips the drag, and the method only reads the current state.
        if (value > 0) {
            ((ShadowSeekBar) Shadow.extract(seek)).getOnSeekBarChangeListener().onProgressChanged(seek, value, true);
            app.settle(200);
        }
        // The pager's item is zero-based; adding one lines it up with the counter and the bar.
        int page = ((ViewPager) root.findViewById(R.id.coursewareViewpager)).getCurrentItem() + 1;
        return text(root, R.id.coursewareProgressTextView) + " bar " + seek.getProgress() + " page " + page;
    }

    static String text(View root, int id) {
        View view = root.findViewById(id);
        // Returns null when the view is missing or is not a TextView.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    static View currentPage(ViewPager pager) {
        // Returns the first pager child that holds a watermark view, or null while no page is laid
        // out.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.courewareWatermarkTextView) != null) {
                return page;
            }
        }
        return null;
    }

    /** A touch scroll that reaches the list's end, as the load-more manager listens for it. */
    static void scrollToEnd(ListView list) {
        // Reads the list's scroll listener from its private field. It reports a visible window
        // that ends at the item count, then a touch-scroll state change, which is how a user
        // reaching the end looks to the listener.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScroll(list, 0, list.getCount(), list.getCount());
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }

    /** A pull to refresh on the fragment's list. */
    static void pull(Fragment fragment) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipeRefreshLayout);
        // Sets the refreshing state as a real pull would. setRefreshing does not call the
        // listener, so the listener is taken from its private field and called directly.
        swipe.setRefreshing(true);
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        listener.onRefresh();
    }
}
