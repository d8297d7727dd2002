/*
 * Tests the exam features two ways: the first three tests drive the app's screens through
 * AppDriver, logging in as a seeded user and clicking tiles, options and dialog buttons on
 * HomeActivity and its fragments, while the last three call the exam endpoints directly with a
 * token from login. Every test builds an AppDriver first, because its constructor starts the
 * server, so even the server-only tests create one and drop it. The papers the server sends carry
 * no answers, so correctLetters reads them from the seed file, and submission and answer use them
 * to make chosen questions right or wrong. The expected steps and states assume the seed data as
 * the server starts with it.
 */
package com.melreren.vocationaltraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.activity.HomeActivity_;
import com.melreren.vocationaltraining.activity.HomeAnswerTaskActivity_;
import com.melreren.vocationaltraining.adapter.HomeAnswerTaskAdapter;
import com.melreren.vocationaltraining.fragment.exam.CheckpointsTripFragment;
import com.melreren.vocationaltraining.fragment.exam.MastersTourFragment;
import com.melreren.vocationaltraining.fragment.exam.OnlineExamFragment;
import com.melreren.vocationaltraining.view.checkpointsTrip.ItemCheckpointsTripView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class AdvancedTest {

    /**
     * Base addresses of the three exam endpoints; the server tests append /info, /all or query
     * parameters such as step and id.
     */
    static final String ADVANCED = "https://api.vocationaltraining.example/exam/advanced";
    static final String MASTER = "http://api.training.example/exam/master";
    static final String DAILY = "http://api.training-app.example/exam/daily";

    // ---- jobs through the app's screens ----

    @Test
    public void dailyQuizIsAnsweredPageByPageAndGraded() throws Exception {
        AppDriver app = new AppDriver();
        // Stores today's sign date before launch so the home screen does not start the daily
        // sign-in screen, which would otherwise be the next started activity; the quiz is then
        // opened by hand with the intent that screen would have started.
        signedInToday();
        Activity home = loginThroughApp(app, "zhangsan", "123456");
        // what the sign-in screen starts when it closes (HomeSignTaskActivity.backClick)
        Activity quiz = app.open(new Intent().setClassName(home, "com.melreren.vocationaltraining.activity.HomeAnswerTaskActivity_"));
        // open loads the class named in the intent's component, so the generated
        // HomeAnswerTaskActivity_ is what comes up.
        assertEquals(HomeAnswerTaskActivity_.class, quiz.getClass());
        ViewPager pager = (ViewPager) quiz.findViewById(R.id.viewPager);
        // The adapter is only set once the daily paper has arrived; the wait also pins the paper
        // to three questions, which the result text below counts on.
        app.waitUntil("the daily paper", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);

        View submit = quiz.findViewById(R.id.activity_home_answer_task_submit_btn);
        // Submitting before any option is ticked is refused with a toast instead of a result
        // dialog.
        submit.performClick();
        assertEquals("答案为空", AppDriver.latestToast());

        JSONArray questions = ((HomeAnswerTaskAdapter) pager.getAdapter()).getDataList();
        for (int i = 0; i < questions.size(); i++) {
            // ViewPager keeps only the pages near the current one as children, so each question's
            // page is brought up and the looper idled before answer looks for it.
            pager.setCurrentItem(i);
            app.settle(200);
            List<String> letters = correctLetters(questions.getJSONObject(i).getInt("id"));
            // the last question is answered wrong: its first correct letter only, or a wrong one
            if (i == questions.size() - 1) {
                // Example: correct letters [A, C] become [A], an incomplete answer; a single
                // correct A becomes B, and any other single letter becomes A; either way the
                // expected result is two right and one wrong.
                letters = letters.size() > 1 ? letters.subList(0, 1) : java.util.Collections.singletonList(letters.get(0).equals("A") ? "B" : "A");
            }
            answer(app, pager, questions.getJSONObject(i), letters);
        }
        submit.performClick();
        app.waitUntil("the result dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.baseDialogContentTextView) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text counts the two right and one wrong answers and the points the server
        // granted for them.
        assertEquals("答对2题\n答错1题\n获得积分4", textOf(dialog, R.id.baseDialogContentTextView));
        assertEquals("每日一测", textOf(dialog, R.id.baseDialogOperateExplanationId));
        dialog.findViewById(R.id.baseDialogDetermineView).performClick();
        // Confirming the result dialog must close the quiz screen.
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void checkpointsTripOpensTheCurrentLevelAndAPassMovesTheTilesOn() throws Exception {
        AppDriver app = new AppDriver();
        signedInToday();
        HomeActivity home = (HomeActivity) loginThroughApp(app, "zhangsan", "123456");
        home.openCheckpointsTripFragment();
        // zhangsan starts at nextStep 3, so levels 1 and 2 show done, level 3 current and levels 4
        // to 10 locked.
        app.waitUntil("the tiles from nextStep 3", () -> tilesShow(home, 3));
        // Level 4 is locked, so a click must not switch to the exam fragment; settle gives any
        // server call time to answer before that is checked.
        tile(home, 4).performClick();
        app.settle(300);
        assertFalse(home.getCurrFragment() instanceof OnlineExamFragment);

        tile(home, 3).performClick();
        app.waitUntil("the exam screen", () -> home.getCurrFragment() instanceof OnlineExamFragment);
        // The tile click puts the exam type and paper id on HomeActivity's own intent, where
        // answerRightAndHandIn also finds the paper; level 3 maps to paper 603 in the seed data.
        assertEquals("6", home.getIntent().getStringExtra("examType"));
        assertEquals(603, home.getIntent().getIntExtra("paperId", 0));
        assertEquals("小试牛刀", ((TextView) home.getCurrFragment().getView().findViewById(R.id.headTitleText)).getText().toString());

        // a hint card on the checkpoint's first question (answer D) costs 10 points and rules out A
        OnlineExamFragment exam = (OnlineExamFragment) home.getCurrFragment();
        String score = "http://api.training.example/user/score";
        // The point total is read from the server before the card is used, so the cost is checked
        // as a difference rather than an absolute value.
        int points = get(score, home.getToken()).getJSONObject("data").getJSONObject("score").getInt("total");
        app.waitUntil("option A", () -> ExamTest.option(exam, "A：") != null);
        // useCard is an instance method of ExamTest that needs a driver, so a new ExamTest borrows
        // this test's one.
        ExamTest exams = new ExamTest();
        exams.app = app;
        exams.useCard(exam, R.id.examAlertTextView, "提示卡使用成功");
        // The rule-out mark is optionsImage1 on A's row turning visible; waiting on it also waits
        // for the card's server reply.
        app.waitUntil("A ruled out", () -> ExamTest.optionRow(exam, "A：").findViewById(R.id.optionsImage1).getVisibility() == View.VISIBLE);
        assertEquals(points - 10, get(score, home.getToken()).getJSONObject("data").getJSONObject("score").getInt("total"));
        // The three questions are then answered right page by page; the card does not change the
        // expected three right.
        String result = answerRightAndHandIn(app, home);
        assertTrue(result, result.contains("答对3题\n答错0题\n未答0题") && result.endsWith("恭喜您，通过了！\n\n感谢您的参与！"));
        ShadowDialog.getLatestDialog().findViewById(R.id.baseDialogDetermineView).performClick();
        // Confirming the pass goes back to the tiles, which must now show nextStep 4: levels 1 to
        // 3 done and 4 current.
        app.waitUntil("the tiles from nextStep 4", () -> home.getCurrFragment() instanceof CheckpointsTripFragment && tilesShow(home, 4));
    }

    @Test
    public void mastersShowTheirStateAndATourOpensItsCurrentCheckpoint() throws Exception {
        AppDriver app = new AppDriver();
        signedInToday();
        HomeActivity home = (HomeActivity) loginThroughApp(app, "zhangsan", "123456");
        home.openMasterFragment();
        // seeded: 形象 certified (step 10), 维保 tried (step 3), the others not tried
        app.waitUntil("the masters' state", () -> masterShows(home, R.id.maintenanceMasterProgressStatusView1, -3)
                && masterShows(home, R.id.maintenanceMasterProgressStatusView2, -2) && masterShows(home, R.id.brandMasterProgressStatusView6, -1));

        ((View) app.byText("维保大师").getParent()).performClick();
        // With step 3, checkpoints 1 to 3 show passed, 4 current and 5 to 12 locked, as tourShows
        // reads them.
        app.waitUntil("the tour from step 3", () -> home.getCurrFragment() instanceof MastersTourFragment && tourShows(home, 3));
        assertEquals("维保大师", ((TextView) home.getCurrFragment().getView().findViewById(R.id.headTitleText)).getText().toString());
        // Checkpoint 5 is locked, so its click must not open an exam.
        checkpoint(home, 5).performClick();
        app.settle(300);
        assertFalse(home.getCurrFragment() instanceof OnlineExamFragment);

        checkpoint(home, 4).performClick();
        app.waitUntil("the exam screen", () -> home.getCurrFragment() instanceof OnlineExamFragment);
        // Handing in without ticking anything fails the checkpoint.
        assertTrue(handIn(app, home).endsWith("没有通过，加油！\n\n感谢您的参与！"));
        ShadowDialog.getLatestDialog().findViewById(R.id.baseDialogDetermineView).performClick();
        // A failed attempt leaves the tour at step 3, so checkpoint 4 stays the current one.
        app.waitUntil("the tour again", () -> home.getCurrFragment() instanceof MastersTourFragment && tourShows(home, 3));

        checkpoint(home, 4).performClick();
        app.waitUntil("the exam screen", () -> home.getCurrFragment() instanceof OnlineExamFragment);
        // examType 8 and paper 7204 are what the seed data gives this master's fourth checkpoint.
        assertEquals("8", home.getIntent().getStringExtra("examType"));
        assertEquals(7204, home.getIntent().getIntExtra("paperId", 0));
        assertEquals("第四关", ((TextView) home.getCurrFragment().getView().findViewById(R.id.headTitleText)).getText().toString());
        String result = answerRightAndHandIn(app, home);
        assertTrue(result, result.contains("答对3题\n答错0题\n未答0题") && result.endsWith("恭喜您，通过了！\n\n感谢您的参与！"));
        ShadowDialog.getLatestDialog().findViewById(R.id.baseDialogDetermineView).performClick();
        // The pass moves the tour to step 4: checkpoints 1 to 4 passed and 5 current.
        app.waitUntil("the tour from step 4", () -> home.getCurrFragment() instanceof MastersTourFragment && tourShows(home, 4));
    }

    // ---- rules of the server ----

    @Test
    public void levelsMoveOnOnlyByPassingTheCurrentOne() throws Exception {
        // Built only for its constructor, which starts the server; no screen is used here.
        new AppDriver();
        String token = login("zhangsan", "123456");
        assertEquals(3, get(ADVANCED + "/info", token).getJSONObject("data").getInt("nextStep"));
        // A step past nextStep is refused with error_code 3002 instead of a paper.
        assertEquals(3002, get(ADVANCED + "?step=4", token).getInt("error_code"));
        JSONObject paper = get(ADVANCED + "?step=3", token).getJSONObject("data").getJSONObject("paper");
        // The paper sent to the client has no answer field, which is why submission takes the
        // answers from the seed file.
        assertFalse(paper.getJSONArray("questions").getJSONObject(0).has("answer"));

        // One of three right: the test expects score 33, no pass, and nextStep still at 3.
        JSONObject failed = post(ADVANCED, token, submission(paper, 1)).getJSONObject("result");
        assertEquals(33, failed.getInt("score"));
        assertFalse(failed.getBoolean("passed"));
        assertEquals(3, get(ADVANCED + "/info", token).getJSONObject("data").getInt("nextStep"));

        // All three right passes, grants an award of 6 and some experience, and moves nextStep to
        // 4.
        JSONObject passed = post(ADVANCED, token, submission(paper, 3)).getJSONObject("result");
        assertTrue(passed.getBoolean("passed"));
        assertEquals(6, passed.getInt("award"));
        assertTrue(passed.getInt("experience") > 0);
        assertEquals(4, get(ADVANCED + "/info", token).getJSONObject("data").getInt("nextStep"));

        // a level passed before earns no experience and moves nothing
        JSONObject again = get(ADVANCED + "?step=1", token).getJSONObject("data").getJSONObject("paper");
        assertEquals(0, post(ADVANCED, token, submission(again, 3)).getJSONObject("result").getInt("experience"));
        assertEquals(4, get(ADVANCED + "/info", token).getJSONObject("data").getInt("nextStep"));

        // the last level passed leaves nextStep 0
        String lisi = login("lisi", "654321");
        // lisi passes levels 1 to 10 in order, each fetched only after the one before has moved
        // nextStep on.
        for (int step = 1; step <= 10; step++) {
            JSONObject level = get(ADVANCED + "?step=" + step, lisi).getJSONObject("data").getJSONObject("paper");
            assertTrue(post(ADVANCED, lisi, submission(level, 3)).getJSONObject("result").getBoolean("passed"));
        }
        // After the tenth level there is no next one, and info reports 0.
        assertEquals(0, get(ADVANCED + "/info", lisi).getJSONObject("data").getInt("nextStep"));
    }

    @Test
    public void masterStepsMoveOnAndTheNinthCertifiesWithAMedal() throws Exception {
        new AppDriver();
        String token = login("lisi", "654321");
        // Step 2 of master 3 is refused before step 1 is passed.
        assertEquals(3002, get(MASTER + "?id=3&step=2", token).getInt("error_code"));
        for (int step = 1; step <= 9; step++) {
            JSONObject paper = get(MASTER + "?id=3&step=" + step, token).getJSONObject("data").getJSONObject("paper");
            // At step 4 a failing hand-in comes first and must leave the master's step at 3; the
            // same paper is then handed in right.
            if (step == 4) {
                assertFalse(post(MASTER, token, submission(paper, 1)).getJSONObject("result").getBoolean("passed"));
                assertEquals(3, get(MASTER + "/info?id=3", token).getJSONObject("data").getJSONObject("master").getInt("step"));
            }
            assertTrue(post(MASTER, token, submission(paper, 3)).getJSONObject("result").getBoolean("passed"));
            JSONArray medals = get("http://api.training-app.example/system/home", token).getJSONObject("data").getJSONObject("user").getJSONArray("medals");
            // No medal while the step is below 9; passing step 9 adds exactly one.
            assertEquals(step >= 9 ? 1 : 0, medals.size());
        }
        // The one medal is asserted to be 3, the same number as the id used in the requests.
        assertEquals(3, get("http://api.training-app.example/system/home", token).getJSONObject("data").getJSONObject("user").getJSONArray("medals").getInt(0));
        JSONObject third = get(MASTER + "/all", token).getJSONObject("data").getJSONArray("masters").getJSONObject(2);
        assertEquals(2, third.getInt("id"));
        assertEquals(9, third.getInt("step"));
    }

    @Test
    public void dailyPaperIsAnsweredOnceADay() throws Exception {
        new AppDriver();
        String token = login("lisi", "654321");
        JSONObject paper = get(DAILY, token).getJSONObject("data").getJSONObject("paper");
        // Reuses submission's answer map but sends it as a form, id plus the answers as
        // URL-encoded JSON; request posts it as a form because the body does not start with a
        // brace.
        JSONObject answers = submission(paper, 3).getJSONObject("answers");
        String form = "id=" + paper.getInt("id") + "&answers=" + URLEncoder.encode(answers.toString(), "UTF-8");
        assertEquals(3, post(DAILY, token, form).getJSONObject("result").getInt("correct"));
        // After one submission the paper reports answered, and the same form sent again gets
        // error_code 3003.
        assertTrue(get(DAILY, token).getJSONObject("data").getBoolean("answered"));
        assertEquals(3003, post(DAILY, token, form).getInt("error_code"));
    }

    // ---- helpers ----

    static final int[] CHECKPOINTS = {R.id.checkpointsTripProgressStatusView1, R.id.checkpointsTripProgressStatusView2,
            R.id.checkpointsTripProgressStatusView3, R.id.checkpointsTripProgressStatusView4, R.id.checkpointsTripProgressStatusView5,
            R.id.checkpointsTripProgressStatusView6, R.id.checkpointsTripProgressStatusView7, R.id.checkpointsTripProgressStatusView8,
            R.id.checkpointsTripProgressStatusView9, R.id.checkpointsTripProgressStatusView10, R.id.checkpointsTripProgressStatusView11,
            R.id.checkpointsTripProgressStatusView12};

    /**
     * The ten level tiles of the checkpoints trip, indexed by level - 1; CHECKPOINTS above holds
     * the twelve status views of a master tour, indexed by checkpoint - 1.
     */
    static final int[] TILES = {R.id.itemCheckpointsTripView1, R.id.itemCheckpointsTripView2, R.id.itemCheckpointsTripView3,
            R.id.itemCheckpointsTripView4, R.id.itemCheckpointsTripView5, R.id.itemCheckpointsTripView6, R.id.itemCheckpointsTripView7,
            R.id.itemCheckpointsTripView8, R.id.itemCheckpointsTripView9, R.id.itemCheckpointsTripView10};

    static ItemCheckpointsTripView tile(HomeActivity home, int level) {
        // level is 1-based; 0 or above 10 throws ArrayIndexOutOfBoundsException, while a tile not
        // yet inflated gives null.
        return (ItemCheckpointsTripView) home.findViewById(TILES[level - 1]);
    }

    /** Levels before nextStep done (2), nextStep current without a saved paper (4), later locked (1). */
    static boolean tilesShow(HomeActivity home, int nextStep) {
        for (int level = 1; level <= 10; level++) {
            // Example with nextStep 3: levels 1 and 2 expect 2, level 3 expects 4, levels 4 to 10
            // expect 1; with nextStep 0 every level is expected as 1.
            int expected = level < nextStep ? 2 : level == nextStep ? 4 : 1;
            // A missing tile returns false instead of throwing, so the check can be polled by
            // waitUntil while the fragment loads.
            if (tile(home, level) == null || tile(home, level).getStatus() != expected) {
                return false;
            }
        }
        return true;
    }

    static View checkpoint(HomeActivity home, int number) {
        // Same 1-based rule, for checkpoints 1 to 12.
        return home.findViewById(CHECKPOINTS[number - 1]);
    }

    /** The status image of an ExamProgressStatusView: -1 locked/not tried, -2 current/tried, -3 passed/certified. */
    static boolean masterShows(HomeActivity home, int id, int status) {
        View view = home.findViewById(id);
        View image = view == null ? null : view.findViewById(R.id.paperStatusImage);
        // enabled is false only for -3 and selected false only for -2: -3 wants disabled and
        // selected, -2 enabled and not selected, -1 enabled and selected; missing views give false
        // so the check can be polled.
        return image != null && image.isEnabled() == (status != -3) && image.isSelected() == (status != -2);
    }

    /** Checkpoints before the step passed, the step's own current, later ones locked. */
    static boolean tourShows(HomeActivity home, int step) {
        for (int i = 0; i < 12; i++) {
            // i is 0-based while step counts passed checkpoints: for step 3, indexes 0 to 2
            // (checkpoints 1 to 3) must be passed and index 3 (checkpoint 4) current, unlike
            // tilesShow where nextStep itself is current.
            if (!masterShows(home, CHECKPOINTS[i], i < step ? -3 : i == step ? -2 : -1)) {
                return false;
            }
        }
        return true;
    }

    /** Ticks each question's correct letters on the exam screen page by page (next), then hands the paper in. */
    static String answerRightAndHandIn(AppDriver app, HomeActivity home) throws Exception {
        OnlineExamFragment exam = (OnlineExamFragment) home.getCurrFragment();
        // The paper comes from the extra the tile or checkpoint click put on HomeActivity's
        // intent, so its order matches what the exam screen shows.
        JSONArray questions = JSONObject.fromObject(home.getIntent().getStringExtra("paperJsonObjectStr")).getJSONArray("questions");
        for (int i = 0; i < questions.size(); i++) {
            JSONObject question = questions.getJSONObject(i);
            String count = (i + 1) + "/" + questions.size();
            // Waits for the counter, such as 2/3, so options are clicked only once the screen
            // shows that question.
            app.waitUntil("question " + count, () -> count.equals(ExamTest.text(exam, R.id.examQuestionCountTextView)));
            for (String letter : correctLetters(question.getInt("id"))) {
                // Option text is the letter, a full-width colon, then the option string at index
                // letter - 'A'; C picks index 2.
                String text = letter + "：" + question.getJSONArray("options").getString(letter.charAt(0) - 'A');
                app.waitUntil("option " + text, () -> ExamTest.option(exam, text) != null);
                ExamTest.option(exam, text).performClick();
            }
            // There is no next question after the last, so the last one stays shown for the
            // hand-in.
            if (i < questions.size() - 1) {
                exam.getView().findViewById(R.id.nextQuestionImageView).performClick();
            }
        }
        return handIn(app, home);
    }

    /** Hands the paper in on the exam screen through its confirm dialog; the result dialog's text. */
    static String handIn(AppDriver app, HomeActivity home) throws Exception {
        home.getCurrFragment().getView().findViewById(R.id.examCarryOutAnAssignmentLinearLayout).performClick();
        // The first click only raises a confirm dialog; its determine button sends the paper.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.baseDialogDetermineView).performClick();
        // Both dialogs come from getLatestDialog, so the result dialog is told apart from the
        // confirm dialog by identity.
        app.waitUntil("the result dialog", () -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.baseDialogContentTextView) != null);
        return textOf(ShadowDialog.getLatestDialog(), R.id.baseDialogContentTextView);
    }

    /** Today's date as the home screen stores it once it has shown the sign-in screen. */
    static void signedInToday() {
        // The pattern gives year, month and day as digits without separators, in the default time
        // zone.
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        // commit writes synchronously, so the value is in place before the launched activities
        // read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("vocationaltrainingdata", Context.MODE_PRIVATE)
                .edit().putString("lastSignDate", today).commit();
    }

    /** Splash, login screen with its fields and submit, home. */
    static Activity loginThroughApp(AppDriver app, String name, String password) throws Exception {
        app.launch();
        // launch brings up the launcher; the first follow waits for it to start the login screen.
        Activity login = app.follow();
        ((EditText) login.findViewById(R.id.loginEditName)).setText(name);
        ((EditText) login.findViewById(R.id.loginEditPassword)).setText(password);
        login.findViewById(R.id.loginSubmitButton).performClick();
        // The second follow waits for the login to come back from the server and start home.
        Activity home = app.follow();
        assertEquals(HomeActivity_.class, home.getClass());
        return home;
    }

    /** Ticks the options with the given letters on the pager page that shows the question. */
    static void answer(AppDriver app, ViewPager pager, JSONObject question, List<String> letters) throws Exception {
        View page = null;
        // The pager's children are not in page order, so the page is found by the question's
        // subject text; find does not check visibility.
        for (int i = 0; i < pager.getChildCount() && page == null; i++) {
            if (find(pager.getChildAt(i), question.getString("subject")) != null) {
                page = pager.getChildAt(i);
            }
        }
        JSONArray options = question.getJSONArray("options");
        for (String letter : letters) {
            String text = letter + "：" + options.getString(letter.charAt(0) - 'A');
            // page is reassigned in the loop above, so the lambda needs a final copy.
            final View root = page;
            app.waitUntil("option " + text, () -> find(root, text) != null);
            ((CompoundButton) find(page, text)).performClick();
        }
    }

    static View find(View view, String text) {
        // contentEquals compares with the CharSequence, so styled text matches too; the search is
        // depth-first and the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String textOf(Dialog dialog, int id) {
        // Fails with an exception if the dialog has no view with that id.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The correct letters of a question, from the seed data. */
    static List<String> correctLetters(int questionId) throws Exception {
        // Reads the seed file on every call, from the directory in the stubs.dir property or stubs
        // under the working directory.
        String seed = new String(Files.readAllBytes(new File(System.getProperty("stubs.dir", "stubs"), "data/advanced.json").toPath()), "UTF-8");
        JSONArray bank = JSONObject.fromObject(seed).getJSONArray("advancedQuestions");
        for (int i = 0; i < bank.size(); i++) {
            if (bank.getJSONObject(i).getInt("id") == questionId) {
                List<String> letters = new ArrayList<String>();
                JSONArray answer = bank.getJSONObject(i).getJSONArray("answer");
                for (int k = 0; k < answer.size(); k++) {
                    letters.add(answer.getString(k));
                }
                return letters;
            }
        }
        // An id absent from the bank fails the test instead of being answered wrong.
        throw new AssertionError("no question " + questionId);
    }

    /** {"id", "answers"} with the first `right` questions answered right and the rest wrong. */
    static JSONObject submission(JSONObject paper, int right) throws Exception {
        JSONObject answers = new JSONObject();
        JSONArray questions = paper.getJSONArray("questions");
        for (int i = 0; i < questions.size(); i++) {
            // Example for right = 1 with correct letters [B], [D] and [A, C]: the first keeps [B],
            // the second becomes [A], the third [D]; a wrong answer is always one letter, D unless
            // the first correct letter is D.
            List<String> letters = correctLetters(questions.getJSONObject(i).getInt("id"));
            // Keys are the question ids as strings.
            answers.element(questions.getJSONObject(i).getString("id"),
                    JSONArray.fromObject(i < right ? letters : java.util.Collections.singletonList("D".equals(letters.get(0)) ? "A" : "D")));
        }
        JSONObject body = new JSONObject();
        body.put("id", paper.getInt("id"));
        body.put("answers", answers);
        return body;
    }

    static String login(String name, String password) throws Exception {
        return AppDriver.login(name, password);
    }

    static JSONObject get(String url, String token) throws Exception {
        return AppDriver.http("GET", url, token, null);
    }

    static JSONObject post(String url, String token, Object body) throws Exception {
        // toString gives JSON for a JSONObject and leaves a form string as it is;
        // AppDriver.request picks the content type from a leading brace.
        return AppDriver.http("POST", url, token, body.toString());
    }
}
