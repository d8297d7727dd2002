/*
 * Drives the app's exam screens under Robolectric and also calls the server's exam endpoints
 * directly over HTTP. The screen tests chain helpers in a fixed order. start stores a token and
 * follows the splash to home. openCatalog opens the paper list, and openPaper scrolls to a row and
 * waits until the first question is built. choose, click, submit and resultText then act on the
 * exam fragment and on the latest dialog. The helpers share the fields app and home, so app must
 * exist before any helper that waits or settles. The server-rule tests post answer bodies keyed by
 * question id, then read either result or error_code.
 */
package com.melreren.vocationaltraining;

import static com.melreren.vocationaltraining.AppDriver.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melreren.vocationaltraining.activity.BaseActivity;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.activity.HomeActivity_;
import com.melreren.vocationaltraining.activity.OnlineExamActivity_;
import com.melreren.vocationaltraining.db.PaperAnswerCacheDao;
import com.melreren.vocationaltraining.fragment.PaperCatalogFragment;
import com.melreren.vocationaltraining.fragment.exam.OnlineExamFragment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Exams: the catalog, taking and submitting a paper, the answer sheet, help cards, the saved paper,
 * the timed challenge and the exam screen of its own, against the replacement server; and the
 * server's grading and card rules over HTTP.
 */
@RunWith(AppTestRunner.class)
public class ExamTest {

    /**
     * Every wait and settle goes through this driver. Each test creates it, or start and
     * openCatalog create it on demand.
     */
    AppDriver app;
    /**
     * Only start sets this field. openCatalog treats null here as "not logged in yet" and launches
     * the app first.
     */
    HomeActivity home;

    // ---------------------------------------------------------------- jobs through the screens

    /** Job 1: exam tab, 检测测验, the catalog's first page with its rings, then the next page. */
    @Test
    public void catalogPagesWithStatusRings() throws Exception {
        PaperCatalogFragment catalog = openCatalog();
        ListView list = (ListView) catalog.getView().findViewById(R.id.listView);
        // Header and footer views are subtracted so that only paper rows are counted; the first
        // page holds ten.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View open = row(catalog, "2026年12月份岗位技能检测月度测验：维修基础");
        // The open paper's status image is visible but unselected. The finished paper checked at
        // the end has it selected.
        assertEquals(View.VISIBLE, open.findViewById(R.id.paperStatusImage).getVisibility());
        assertFalse(open.findViewById(R.id.paperStatusImage).isSelected());
        assertEquals(View.GONE, row(catalog, "2027年01月份岗位技能检测月度测验：新车型介绍").findViewById(R.id.examProgressStatusView).getVisibility());
        // Jumping to the end, settling and then swiping upwards gives the list a real touch scroll
        // at its last row. The wait then expects twelve entries besides the footer.
        list.setSelection(list.getCount() - 1);
        app.settle(200);
        drag(list);
        app.waitUntil("the next page", () -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);
        // Scrolls again so the newly appended last row gets a view. row only sees views that
        // exist.
        list.setSelection(list.getCount() - 1);
        app.waitUntil("the last row", () -> row(catalog, "2026年01月份岗位技能检测月度测验：保养基础") != null);
        assertTrue(row(catalog, "2026年01月份岗位技能检测月度测验：保养基础").findViewById(R.id.paperStatusImage).isSelected());
    }

    /**
     * Jobs 2 and 8: an open paper opens the exam; the first question is skipped, the second
     * (multiple choice) and third answered; submit after confirm; the result dialog; back in the
     * catalog the paper shows its score.
     */
    @Test
    public void takePaperSubmitAndSeeScore() throws Exception {
        PaperCatalogFragment catalog = openCatalog();
        OnlineExamFragment exam = openPaper(catalog, "2026年12月份岗位技能检测月度测验：维修基础");
        assertEquals("1/3", text(exam, R.id.examQuestionCountTextView));
        // The clock may already have ticked by the time of the check, so both 10:00 and 09:xx are
        // accepted.
        assertTrue(text(exam, R.id.examTimeTextView).matches("(10:00|09:[0-5]\\d)"));
        // Moving on at once leaves question one unanswered, which later gives 未答1题.
        click(exam, R.id.nextQuestionImageView);
        app.waitUntil("question 2", () -> "2/3".equals(text(exam, R.id.examQuestionCountTextView)));
        // D is clicked twice. The expected "0 wrong" depends on the second click undoing the
        // first, which leaves A, B and C chosen.
        choose(exam, "A：");
        choose(exam, "B：");
        choose(exam, "D：");
        choose(exam, "D：");
        choose(exam, "C：");
        click(exam, R.id.nextQuestionImageView);
        app.waitUntil("question 3", () -> "3/3".equals(text(exam, R.id.examQuestionCountTextView)));
        choose(exam, "A：");
        String result = submit(exam);
        // 2 of 3 correct gives 67 (2/3 = 66.7, rounded). (?s) lets .* run across the rest of the
        // dialog text.
        assertTrue(result, result.matches("(?s)得分67分\n用时\\d+秒\n.*"));
        // These assertions pair two correct answers with 20 points and 10 experience.
        // timedChallenge pairs one correct answer with 10 and 5.
        assertTrue(result, result.contains("答对2题\n答错0题\n未答1题\n获得积分20\n获得经验值10"));
        okResult();
        PaperCatalogFragment back = (PaperCatalogFragment) waitFragment(PaperCatalogFragment.class);
        // The catalog is rebuilt after OK, so the fresh fragment is polled until its row's status
        // button shows the score.
        app.waitUntil("the score in the catalog", () -> {
            View row = row(back, "2026年12月份岗位技能检测月度测验：维修基础");
            return row != null && "67".contentEquals(((TextView) row.findViewById(R.id.paperStatusBut)).getText());
        });
    }

    /** Job 3: an unsubmitted paper is saved with its answers and deadline and restored; once submitted the saved copy is gone. */
    @Test
    public void leavePaperAndComeBack() throws Exception {
        PaperCatalogFragment catalog = openCatalog();
        OnlineExamFragment exam = openPaper(catalog, "2026年11月份岗位技能检测月度测验：综合练习");
        // Choosing one answer and then pressing back leaves the paper unsubmitted, and that is
        // what saves it.
        choose(exam, "D：");
        home.onBackPressed();
        catalog = (PaperCatalogFragment) waitFragment(PaperCatalogFragment.class);
        PaperAnswerCacheDao dao = new PaperAnswerCacheDao((BaseActivity) home);
        // Reads the saved copy straight from the app's answer cache, under the key "11".
        JSONObject saved = dao.getPaperQuestionJsonObject("11");
        assertNotNull(saved);
        // The saved deadline is read now and checked below to have lain in the future.
        long endTime = saved.getLong("endTime");
        OnlineExamFragment again = openPaper(catalog, "2026年11月份岗位技能检测月度测验：综合练习");
        // The reopened paper restores the saved choice. Its clock stays within the original ten
        // minutes because it counts to the saved deadline.
        assertTrue(option(again, "D：").isChecked());
        assertFalse(option(again, "A：").isChecked());
        assertTrue(text(again, R.id.examTimeTextView).matches("(10:00|09:[0-5]\\d)"));
        String result = submit(again);
        assertTrue(result, result.contains("答对1题\n答错0题\n未答4题"));
        // Submitting removes the cached entry.
        assertNull(dao.get("11"));
        assertTrue(endTime > System.currentTimeMillis());
        okResult();
        PaperCatalogFragment back = (PaperCatalogFragment) waitFragment(PaperCatalogFragment.class);
        app.waitUntil("the paper done", () -> row(back, "2026年11月份岗位技能检测月度测验：综合练习") != null);
        View done = row(back, "2026年11月份岗位技能检测月度测验：综合练习");
        assertEquals(View.VISIBLE, done.findViewById(R.id.paperStatusLayout).getVisibility());
        // Tapping a finished paper's progress view must leave the catalog in place.
        done.findViewById(R.id.examProgressStatusView).performClick();
        app.settle(300);
        assertTrue(((HomeActivity) home).getCurrFragment() instanceof PaperCatalogFragment);
    }

    /** Job 4: the answer sheet counts answered and unanswered questions, and a tap on a number jumps there. */
    @Test
    public void answerSheetCountsAndJumps() throws Exception {
        OnlineExamFragment exam = openPaper(openCatalog(), "2026年12月份岗位技能检测月度测验：维修基础");
        choose(exam, "B：");
        click(exam, R.id.loadMoreQuestioinImageView);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // One answer out of three questions gives 已答1 and 未答2.
        assertEquals("已答1", ((TextView) sheet.findViewById(R.id.questionAnsweredText)).getText().toString());
        assertEquals("未答2", ((TextView) sheet.findViewById(R.id.questionNoAnswerText)).getText().toString());
        ViewGroup grid = (ViewGroup) sheet.findViewById(R.id.questionNumberList);
        app.waitUntil("the numbers", () -> grid.getChildCount() == 3);
        // Grid children follow question order, so child 2 is question 3, and tapping it must move
        // the pager to 3/3.
        assertTrue(grid.getChildAt(1).findViewById(R.id.itemQuestionNemberText).isSelected());
        assertFalse(grid.getChildAt(0).findViewById(R.id.itemQuestionNemberText).isEnabled());
        grid.getChildAt(2).performClick();
        app.waitUntil("question 3", () -> "3/3".equals(text(exam, R.id.examQuestionCountTextView)));
    }

    /**
     * Job 5: with points earned, the overtime card adds 60 s and the hint card marks an option;
     * after leaving and reopening the paper a second overtime card still counts from the true start.
     */
    @Test
    public void helpCardsExtendAndHintAcrossReopening() throws Exception {
        app = new AppDriver();
        String token = login();
        // Cards cost points. Submitting paper 4's seeded correct answers earns some before the app
        // is launched.
        JSONObject earn = new JSONObject();
        earn.put("id", 4);
        earn.put("answers", answersOf(4));
        http("POST", "http://api.training-app.example/exam/main", token, earn.toString());
        start(token);
        PaperCatalogFragment catalog = openCatalog();
        OnlineExamFragment exam = openPaper(catalog, "2026年12月份岗位技能检测月度测验：维修基础");
        useCard(exam, R.id.examOvertimeCardsTextView, "加时卡使用成功");
        // 10:0x is excluded, so the check passes only once the extra minute is on the clock.
        app.waitUntil("11 minutes", () -> text(exam, R.id.examTimeTextView).matches("(11:00|10:[1-5]\\d)"));
        useCard(exam, R.id.examAlertTextView, "提示卡使用成功");
        // The hint card marks option A's row with its first image.
        app.waitUntil("the excluded option", () -> optionRow(exam, "A：").findViewById(R.id.optionsImage1).getVisibility() == View.VISIBLE);
        home.onBackPressed();
        catalog = (PaperCatalogFragment) waitFragment(PaperCatalogFragment.class);
        OnlineExamFragment again = openPaper(catalog, "2026年12月份岗位技能检测月度测验：维修基础");
        // After reopening, the hint marker is restored without using another card.
        assertEquals(View.VISIBLE, optionRow(again, "A：").findViewById(R.id.optionsImage1).getVisibility());
        useCard(again, R.id.examOvertimeCardsTextView, "加时卡使用成功");
        // The second card gives 12 minutes counted from the first opening, so the time spent away
        // is not given back.
        app.waitUntil("12 minutes", () -> text(again, R.id.examTimeTextView).matches("(12:00|11:[1-5]\\d)"));
        // No confirm is pressed here. The refusal toast is read right after the tap.
        clickHelp(again, R.id.examOvertimeCardsTextView);
        assertEquals("一堂考试只能用3次延时卡", AppDriver.latestToast());
    }

    /** Job 6: 限时挑战 fetches a new timed paper, opens it and submits it to the timed grading. */
    @Test
    public void timedChallenge() throws Exception {
        app = new AppDriver();
        start(login());
        home.findViewById(R.id.footerExamText).performClick();
        // waitView waits until the timed-challenge entry is actually shown, not merely inflated.
        View entry = waitView(R.id.timedChallengeLayout);
        entry.performClick();
        OnlineExamFragment exam = (OnlineExamFragment) waitFragment(OnlineExamFragment.class);
        // The timed paper has five questions and a two-minute clock.
        app.waitUntil("the timed paper", () -> "1/5".equals(text(exam, R.id.examQuestionCountTextView)));
        assertEquals("限时挑战", text(exam, R.id.headTitleText));
        assertTrue(text(exam, R.id.examTimeTextView).matches("(02:00|01:[0-5]\\d)"));
        choose(exam, "D：");
        String result = submit(exam);
        assertTrue(result, result.contains("答对1题\n答错0题\n未答4题\n获得积分10\n获得经验值5"));
    }

    /** Job 7: the exam screen of its own, as the slides' in-class quiz opens it; OK returns its result. */
    @Test
    public void examActivityReturnsResult() throws Exception {
        app = new AppDriver();
        String token = login();
        // The token is stored before the activity opens, so the screen runs as the logged-in
        // account.
        AppDriver.storeToken(token);
        // The paper is fetched over HTTP and handed over as JSON text, together with examType "2"
        // and paperId 6, the way another screen would start it.
        JSONObject paper = http("GET", "http://api.training-app.example/exam/main/6", token, null).getJSONObject("data").getJSONObject("paper");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineExamActivity_.class);
        intent.putExtra("examType", "2");
        intent.putExtra("paperId", 6);
        intent.putExtra("questionJsonObject", paper.toString());
        app.open(intent);
        OnlineExamActivity_ exam = (OnlineExamActivity_) app.current;
        app.waitUntil("the paper", () -> "1/3".equals(((TextView) exam.findViewById(R.id.examQuestionCountTextView)).getText().toString()));
        exam.findViewById(R.id.examNextView).performClick();
        // Waits for the option text of the second page as well as the counter, so that choose
        // finds a built page.
        app.waitUntil("question 2", () -> "2/3".equals(((TextView) exam.findViewById(R.id.examQuestionCountTextView)).getText().toString())
                && findOption(currentPage((ViewPager) exam.findViewById(R.id.viewPager)), "A：防止车轮抱死") != null);
        choose(currentPage((ViewPager) exam.findViewById(R.id.viewPager)), "A：防止车轮抱死");
        exam.findViewById(R.id.examCarryOutAnAssignmentText).performClick();
        confirm();
        String result = resultText();
        assertTrue(result, result.contains("答对1题\n答错0题\n未答2题"));
        okResult();
        ShadowActivity shadow = Shadow.extract(exam);
        // The result code expected after OK is 26, and the activity must be finishing.
        assertEquals(26, shadow.getResultCode());
        assertTrue(exam.isFinishing());
    }

    /** The deadline: at 00:00 the paper (of 10 seconds) submits by itself. */
    @Test
    public void submitsItselfAtDeadline() throws Exception {
        OnlineExamFragment exam = openPaper(openCatalog(), "2026年03月份岗位技能检测月度测验：客户接待");
        choose(exam, "A：");
        choose(exam, "B：");
        choose(exam, "D：");
        // No submit is pressed: the wait lets the 10-second clock run out. The score 33 is 1 of 3
        // correct, and 用时10秒 is the whole allowance.
        app.waitUntil("00:00", () -> "00:00".equals(text(exam, R.id.examTimeTextView)));
        String result = resultText();
        assertTrue(result, result.startsWith("得分33分\n用时10秒\n答对1题\n答错0题\n未答2题"));
    }

    /** A saved paper whose deadline passed while away is submitted with its saved answers on reopening. */
    @Test
    public void savedPaperPastDeadlineSubmitsOnReopening() throws Exception {
        PaperCatalogFragment catalog = openCatalog();
        OnlineExamFragment exam = openPaper(catalog, "2026年03月份岗位技能检测月度测验：客户接待");
        choose(exam, "A：");
        choose(exam, "B：");
        choose(exam, "D：");
        home.onBackPressed();
        PaperCatalogFragment back = (PaperCatalogFragment) waitFragment(PaperCatalogFragment.class);
        // 11000 ms, just past the 10-second allowance, pass while the catalog is shown.
        app.settle(11000);
        // Reopening alone produces the result dialog, graded on the three saved clicks.
        openPaper(back, "2026年03月份岗位技能检测月度测验：客户接待");
        String result = resultText();
        assertTrue(result, result.contains("用时10秒\n答对1题\n答错0题\n未答2题"));
    }

    // ---------------------------------------------------------------- server rules over HTTP

    /** Grading against the stored answers: exact letter sets only, each paper once, "" as no answers. */
    @Test
    public void gradingRules() throws Exception {
        app = new AppDriver();
        String token = login();
        JSONObject answers = new JSONObject();
        // Keys are question ids as strings and values are arrays of letters. Two of these three
        // sets match the stored answers, which gives 67, 2 correct and 1 incorrect.
        answers.put("1023", array("D", "B", "A"));
        answers.put("1024", array("A", "B"));
        answers.put("1025", array("A", "B", "C"));
        JSONObject body = new JSONObject();
        body.put("id", 8);
        body.put("answers", answers);
        JSONObject result = http("POST", "http://api.training-app.example/exam/main", token, body.toString()).getJSONObject("result");
        assertEquals(67, result.getInt("score"));
        assertEquals(2, result.getInt("correct"));
        assertEquals(1, result.getInt("incorrect"));
        assertEquals(0, result.getInt("unanswered"));
        assertEquals(20, result.getInt("award"));
        assertEquals(10, result.getInt("experience"));
        assertTrue(result.getBoolean("passed"));
        // Sending the same paper a second time returns error_code 2002 instead of a result.
        assertEquals(2002, http("POST", "http://api.training-app.example/exam/main", token, body.toString()).getInt("error_code"));
        body.put("id", 7);
        // An empty string in place of the answers object grades all four questions of paper 7 as
        // unanswered.
        body.put("answers", "");
        result = http("POST", "http://api.training-app.example/exam/main", token, body.toString()).getJSONObject("result");
        assertEquals(4, result.getInt("unanswered"));
        assertFalse(result.getBoolean("passed"));
        JSONObject timed = http("GET", "https://api.vt-service.example/exam/timed", token, null).getJSONObject("data").getJSONObject("paper");
        // The timed paper is served without answer fields.
        assertFalse(timed.getJSONArray("questions").getJSONObject(0).has("answer"));
        body.put("id", timed.getInt("id"));
        // The timed paper's id is refused on the main grading endpoint and accepted on the timed
        // one, with the same body.
        assertEquals(2001, http("POST", "http://api.training-app.example/exam/main", token, body.toString()).getInt("error_code"));
        assertEquals(0, http("POST", "https://api.vt-service.example/exam/timed", token, body.toString()).getInt("error_code"));
        // offset=9 skips nine entries, so the first one returned is paper 8, showing status 2 and
        // the 67 graded above.
        JSONObject catalog = http("GET", "http://api.training-app.example/exam/main/list?offset=9", token, null);
        JSONObject eight = catalog.getJSONArray("papers").getJSONObject(0);
        assertEquals(8, eight.getInt("id"));
        assertEquals(2, eight.getInt("status"));
        assertEquals(67, eight.getInt("score"));
    }

    /** Card rules: 10 points a card, each card within the paper's count, one hint a question, 60 s a card. */
    @Test
    public void cardRules() throws Exception {
        app = new AppDriver();
        String token = login();
        String item = "https://api.vt-service.example/exam/4/item/";
        // A second account that has earned no points, logged in directly, so its first card
        // request is refused with 2003.
        String noPoints = http("POST", "https://api.training.example/user/login", null, "username=wangwu&password=111111")
                .getJSONObject("data").getString("token");
        assertEquals(2003, http("GET", item + "1?questionId=", noPoints, null).getInt("error_code"));
        // Submitting the seeded answers of papers 7 and 3 earns points for the main account.
        for (int paper : new int[]{7, 3}) {
            JSONObject earn = new JSONObject();
            earn.put("id", paper);
            earn.put("answers", answersOf(paper));
            http("POST", "http://api.training-app.example/exam/main", token, earn.toString());
        }
        // Item 1 adds 60 s per use to paper 4: 960, then 1020. A third request is refused with
        // 2004.
        assertEquals(960, http("GET", item + "1?questionId=", token, null).getJSONObject("data").getInt("duration"));
        assertEquals(1020, http("GET", item + "1?questionId=", token, null).getJSONObject("data").getInt("duration"));
        assertEquals(2004, http("GET", item + "1?questionId=", token, null).getInt("error_code"));
        // Item 2 takes a question id and returns the options to exclude.
        JSONObject hint = http("GET", item + "2?questionId=1010", token, null).getJSONObject("data");
        assertEquals("[\"B\"]", hint.getJSONArray("incorrectOptions").toString());
        // The same question again gives 2006 and question 1001 gives 2005. Question 1011 is still
        // allowed, and 1012 gets 2004, the same code as the refused third overtime card.
        assertEquals(2006, http("GET", item + "2?questionId=1010", token, null).getInt("error_code"));
        assertEquals(2005, http("GET", item + "2?questionId=1001", token, null).getInt("error_code"));
        assertEquals(0, http("GET", item + "2?questionId=1011", token, null).getInt("error_code"));
        assertEquals(2004, http("GET", item + "2?questionId=1012", token, null).getInt("error_code"));
        // For question 1023 of paper 8, the hint answers with correctOptions rather than
        // incorrectOptions.
        JSONObject multiple = http("GET", "https://api.vt-service.example/exam/8/item/2?questionId=1023", token, null).getJSONObject("data");
        assertEquals("[\"A\"]", multiple.getJSONArray("correctOptions").toString());
        // a master's checkpoint paper, as the exam screen shows it too
        assertEquals(660, http("GET", "https://api.vt-service.example/exam/7204/item/1?questionId=", token, null).getJSONObject("data").getInt("duration"));
    }

    // ---------------------------------------------------------------- helpers

    static String login() throws Exception {
        return AppDriver.login("zhangsan", "123456");
    }


    /**
     * The letters are kept in the order given.
     */
    static JSONArray array(String... letters) {
        JSONArray array = new JSONArray();
        for (String letter : letters) {
            array.add(letter);
        }
        return array;
    }

    /** The correct answers of a seeded paper, read from the seed file. */
    static JSONObject answersOf(int paperId) throws Exception {
        // The seed file is read relative to the working directory. An unknown id yields an empty
        // object. Question ids become string keys, the same shape as the body built in
        // gradingRules.
        JSONObject data = JSONObject.fromObject(new String(Files.readAllBytes(new File("stubs/data/exams.json").toPath()), "UTF-8"));
        JSONObject answers = new JSONObject();
        for (Object paper : data.getJSONArray("examPapers")) {
            if (((JSONObject) paper).getInt("id") == paperId) {
                for (Object question : ((JSONObject) paper).getJSONArray("questions")) {
                    answers.put(String.valueOf(((JSONObject) question).getInt("id")), ((JSONObject) question).getJSONArray("answer"));
                }
            }
        }
        return answers;
    }

    /** Home with the given token, the day's sign-in already shown. */
    void start(String token) throws Exception {
        // Lets a test call start on its own. Tests that made a driver before logging in keep
        // theirs.
        if (app == null) {
            app = new AppDriver();
        }
        AppDriver.storeToken(token);
        // Storing today's date in yyyyMMdd form under lastSignDate keeps the daily sign-in screen
        // from starting. HomeTest shows it starting when this is left out.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        RuntimeEnvironment.getApplication().getSharedPreferences("vocationaltrainingdata", Context.MODE_PRIVATE)
                .edit().putString("lastSignDate", today).commit();
        app.launch();
        // follow returns the activity the splash started. The assertion pins that it is home and
        // not login.
        home = (HomeActivity) app.follow();
        assertEquals(HomeActivity_.class, home.getClass());
    }

    PaperCatalogFragment openCatalog() throws Exception {
        // Logs in and launches only on the first call, so a test can reopen the catalog after
        // leaving it.
        if (home == null) {
            app = new AppDriver();
            start(login());
        }
        home.findViewById(R.id.footerExamText).performClick();
        // The 检测测验 entry only exists once the exam tab's view is shown, hence waitView.
        waitView(R.id.detectionQuizText).performClick();
        PaperCatalogFragment catalog = (PaperCatalogFragment) waitFragment(PaperCatalogFragment.class);
        // Either of two known subjects on screen counts as a loaded first page.
        app.waitUntil("the catalog", () -> row(catalog, "2026年12月份岗位技能检测月度测验：维修基础") != null
                || row(catalog, "2026年11月份岗位技能检测月度测验：综合练习") != null);
        return catalog;
    }

    OnlineExamFragment openPaper(PaperCatalogFragment catalog, String subject) throws Exception {
        ListView list = (ListView) catalog.getView().findViewById(R.id.listView);
        app.waitUntil("the row " + subject, () -> {
            // row sees only laid-out children, so each poll that misses moves the list down one
            // row until the subject's view exists.
            if (row(catalog, subject) == null && list.getChildCount() > 0) {
                list.setSelection(list.getFirstVisiblePosition() + 1);
            }
            return row(catalog, subject) != null;
        });
        // The tap goes to the row's progress view, which is the part that opens the exam.
        row(catalog, subject).findViewById(R.id.examProgressStatusView).performClick();
        OnlineExamFragment exam = (OnlineExamFragment) waitFragment(OnlineExamFragment.class);
        // Ready means a view, a counter starting with "1/", and a current pager page with an "A："
        // option, so that choose and option can act at once.
        app.waitUntil("the first question", () -> exam.getView() != null
                && String.valueOf(text(exam, R.id.examQuestionCountTextView)).startsWith("1/")
                && currentPage((ViewPager) exam.getView().findViewById(R.id.viewPager)) != null
                && findOption(currentPage((ViewPager) exam.getView().findViewById(R.id.viewPager)), "A：") != null);
        return exam;
    }

    /** The catalog row showing the subject, or null. */
    static View row(PaperCatalogFragment catalog, String subject) {
        // Returns null before the fragment has a view, so it can be polled during transitions.
        if (catalog.getView() == null) {
            return null;
        }
        ListView list = (ListView) catalog.getView().findViewById(R.id.listView);
        // Only child views are searched, not the adapter's data, so rows scrolled out of view are
        // not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.paperTitleText);
            if (title != null && subject.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    Fragment waitFragment(Class<?> type) throws Exception {
        // The fragment's view is required too, so callers can look up views straight away.
        app.waitUntil(type.getSimpleName(), () -> type.isInstance(home.getCurrFragment()) && home.getCurrFragment().getView() != null);
        return home.getCurrFragment();
    }

    View waitView(int id) throws Exception {
        // isShown excludes views that are attached but hidden.
        app.waitUntil("view " + id, () -> home.findViewById(id) != null && home.findViewById(id).isShown());
        return home.findViewById(id);
    }

    /** A finger drawn upwards over the list's rows, as a user scrolls on. */
    void drag(ViewGroup list) throws Exception {
        long time = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The start sits at 80 % of the list's height, or just above the last row's bottom if that
        // is higher. For example, height 1000 with the last row ending at 500 gives y = 499, so
        // the finger always starts on a row.
        float y = Math.min(list.getHeight() * 0.8f, list.getChildAt(list.getChildCount() - 1).getBottom() - 1);
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves, 16 ms and 60 px apart, then the finger lifts 300 px above the start at 100
        // ms.
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, y - 300, 0));
        app.settle(100);
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    void click(Fragment fragment, int id) throws Exception {
        fragment.getView().findViewById(id).performClick();
        // Settles 200 ms so that handlers posted by the click have run before the next check.
        app.settle(200);
    }

    /** The view of the question page the pager shows. */
    static View currentPage(ViewPager pager) {
        // Returns null until the pager has pages, so callers can poll.
        if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return null;
        }
        // Relies on instantiateItem handing back the page fragment for the current position.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView();
    }

    /**
     * Depth-first in child order, so the first matching button wins. Prefixes such as "A：" carry
     * the full-width colon, so "A" in other option text does not match.
     */
    static CompoundButton findOption(View view, String prefix) {
        if (view instanceof CompoundButton && ((CompoundButton) view).getText().toString().startsWith(prefix)) {
            return (CompoundButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = findOption(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static CompoundButton option(OnlineExamFragment exam, String prefix) {
        return findOption(currentPage((ViewPager) exam.getView().findViewById(R.id.viewPager)), prefix);
    }

    static View optionRow(OnlineExamFragment exam, String prefix) {
        View view = option(exam, prefix);
        // Climbs from the option to the direct child of the enclosing ListView, the row holding
        // the marker images. The option must sit inside a ListView.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * For pages outside OnlineExamFragment. It does not wait, so the caller must already have the
     * page built.
     */
    void choose(View page, String prefix) throws Exception {
        findOption(page, prefix).performClick();
        app.settle(100);
    }

    void choose(OnlineExamFragment exam, String prefix) throws Exception {
        // Waits first, since the pager may still be building the page after a move.
        app.waitUntil("option " + prefix, () -> option(exam, prefix) != null);
        option(exam, prefix).performClick();
        app.settle(100);
    }

    void confirm() throws Exception {
        // The confirmation must be the latest dialog and showing.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.baseDialogDetermineView).performClick();
        app.settle(100);
    }

    String submit(OnlineExamFragment exam) throws Exception {
        // Submitting always asks for confirmation first.
        click(exam, R.id.examCarryOutAnAssignmentLinearLayout);
        confirm();
        return resultText();
    }

    /** Waits for the result dialog and gives its text. */
    String resultText() throws Exception {
        // Requires text beginning with 得分, so the confirmation dialog that came before is not
        // taken for the result.
        app.waitUntil("the result", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View content = dialog == null ? null : dialog.findViewById(R.id.baseDialogContentTextView);
            return dialog != null && dialog.isShowing() && content != null
                    && ((TextView) content).getText().toString().startsWith("得分");
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.baseDialogContentTextView)).getText().toString();
    }

    void okResult() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.baseDialogDetermineView).performClick();
        // 300 ms lets the screen switch back after the dialog closes.
        app.settle(300);
    }

    void clickHelp(OnlineExamFragment exam, int card) throws Exception {
        click(exam, R.id.examHelpLinearLayout);
        // The help button opens a popup, and the card button is looked up inside its content.
        PopupWindow popup = ((ShadowApplication) Shadow.extract(RuntimeEnvironment.getApplication())).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(card).performClick();
        app.settle(100);
    }

    void useCard(OnlineExamFragment exam, int card, String toast) throws Exception {
        clickHelp(exam, card);
        confirm();
        // The toast, not the dialog, shows that the card was applied.
        app.waitUntil(toast, () -> toast.equals(AppDriver.latestToast()));
    }
}
