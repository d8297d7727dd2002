/*
 * Checks points, experience, titles, rules, the lottery, daily sign-in and the track screen
 * through the app, then the sign-in rules and ledger totals over HTTP. Many tests first shape
 * server state directly, for example by signing today or back-signing yesterday. They then log in
 * through the screens with home(), open a My-tab entry with openMy(), and compare view text with
 * figures fetched from the server. Expected values follow the current date through day(),
 * dayOfMonth() and cell(), and tests that need a past day in this month skip their tail with
 * Assume on the 1st. Dialog checks read the latest ShadowDialog. Unlike LookupTest, get() here
 * returns the reply's "data" object.
 */
package com.melreren.vocationaltraining;

import static com.melreren.vocationaltraining.AppDriver.http;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melreren.vocationaltraining.activity.HomeActivity_;
import com.melreren.vocationaltraining.activity.HomeAnswerTaskActivity_;
import com.melreren.vocationaltraining.activity.HomeSignTaskActivity_;
import com.melreren.vocationaltraining.activity.LoginActivity_;
import com.melreren.vocationaltraining.view.MyAnimatedLotteryView;
import com.melreren.vocationaltraining.view.SignItemMonthView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Points, details, rules and titles, lottery, daily sign-in, experience and track, through the
 * app's screens against the replacement server, and the sign-in rules and ledger totals over HTTP.
 */
@RunWith(AppTestRunner.class)
public class PointsTest {

    /**
     * GET yields data.score with "total" and "quarter".
     */
    static final String SCORE = "http://api.training.example/user/score";
    /**
     * POST day=yyyyMMdd signs that day; a past day counts as a back-sign.
     */
    static final String SIGN = "http://api.training-app.example/sign";

    // ---- jobs through the app's screens ----

    @Test
    public void myPointsShowsTheLedgerTotalsAndDetailsWithSigns() throws Exception {
        AppDriver app = new AppDriver();
        String token = AppDriver.login("zhangsan", "123456");
        // signToday asserts success, so this needs today unsigned on the server.
        signToday(token);
        // Yesterday can only be back-signed when it falls in this month, so this is false on the
        // 1st.
        boolean backSign = dayOfMonth() > 1;
        if (backSign) {
            assertEquals(0, post(SIGN, token, "day=" + day(-1)).getInt("error_code"));
        }
        // Fetched before the UI opens, so the expected text comes from the same server state the
        // screen will load.
        JSONObject score = get(SCORE, token).getJSONObject("score");

        Activity home = home(app, "zhangsan", "123456");
        openMy(app, home, R.id.myIntegralCLick, R.id.maxIntegralText);
        app.waitUntil("the totals", () -> text(home, R.id.maxIntegralText).equals(String.valueOf(score.getInt("total"))));
        assertEquals(String.valueOf(score.getInt("quarter")), text(home, R.id.quarterIntegralText));
        // Total minus quarter is the fixed 120 outside this quarter, as the ledger test also
        // checks.
        assertEquals(120 + score.getInt("quarter"), score.getInt("total"));

        home.findViewById(R.id.integralDetailsText).performClick();
        app.waitUntil("the details", () -> listOf(home) != null && listOf(home).getAdapter() != null
                && listOf(home).getAdapter().getCount() >= 3 && listOf(home).getChildCount() >= 2);
        assertEquals("积分明细", text(home, R.id.headTitleText));
        // The first shown row with that reason is taken: the back-sign award if yesterday was
        // signed, otherwise the daily sign-in row.
        View award = row(home, backSign ? "补签奖励" : "每日签到");
        assertEquals("+", text(award, R.id.itemIntegralDetailsSymbolText));
        assertEquals("5", text(award, R.id.itemIntegralDetailsFraction));
        Assume.assumeTrue("a past day this month", backSign);
        // The cost row's label is "补签", then the two-digit month with its leading zero kept, "月",
        // the day with its leading zero dropped by parseInt, and "日".
        View cost = row(home, "补签" + day(-1).substring(4, 6) + "月" + Integer.parseInt(day(-1).substring(6)) + "日");
        assertEquals("-", text(cost, R.id.itemIntegralDetailsSymbolText));
        assertEquals("10", text(cost, R.id.itemIntegralDetailsFraction));
    }

    @Test
    public void lotteryStopsOnTheServersSlotShowsThePrizeAndReloadsTheScore() throws Exception {
        AppDriver app = new AppDriver();
        Activity home = home(app, "zhangsan", "123456");
        openMy(app, home, R.id.myIntegralCLick, R.id.topIntegralLotteryLinearLayout);
        home.findViewById(R.id.topIntegralLotteryLinearLayout).performClick();
        // The lottery screen is ready once the score view reads "0" for this fresh user.
        app.waitUntil("the lottery", () -> "0".equals(text(home, R.id.myIntegralText)));

        home.findViewById(R.id.lotteryButtonImageView).performClick();
        app.waitUntil("the spin", () -> home.findViewById(R.id.lotteryBgImageView).getAnimation() != null);
        Animation spin = home.findViewById(R.id.lotteryBgImageView).getAnimation();
        // Reads the rotation's private end angle by reflection.
        Field to = spin.getClass().getDeclaredField("mToDegrees");
        to.setAccessible(true);
        // The result is one of ten 36-degree slots offset by 18. Note that % binds before the
        // subtraction. Example: an end angle of 1422 gives 1422 % 360 = 342, then 360 - 342 = 18,
        // then (18 - 18) / 36 = 0. An end angle of 1098 gives 18, then 342, then 324 / 36 = 9.
        int top = ((360 - Math.round((Float) to.get(spin)) % 360) - 18) / 36;
        String prize = MyAnimatedLotteryView.LOTTERY_STR[top];
        app.waitUntil("the prize", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(prize, dialogText());
        // Prizes ending in "积分" carry their number; any other prize is worth 0 points.
        int won = prize.endsWith("积分") ? Integer.parseInt(prize.replace("积分", "")) : 0;
        app.waitUntil("the score", () -> String.valueOf(won).equals(text(home, R.id.myIntegralText)));
        // token() reads the token the app stored at login; the server total must rise by exactly
        // the prize.
        assertEquals(120 + won, get(SCORE, token()).getJSONObject("score").getInt("total"));

        confirmDialog();
        home.findViewById(R.id.lotteryButtonImageView).performClick();
        // A second spin on the same day is refused with a toast.
        app.waitUntil("the refusal", () -> "今天已经抽过奖了，明天再来吧".equals(AppDriver.latestToast()));
    }

    @Test
    public void homeOpensSignInWhereTodayAndAPastDaySignAndClosingOpensTheQuiz() throws Exception {
        AppDriver app = new AppDriver();
        String token = AppDriver.login("zhangsan", "123456");
        // With a stored token the launch skips login: the first activity followed is home, then
        // the sign-in screen.
        AppDriver.storeToken(token);
        int before = get(SCORE, token).getJSONObject("score").getInt("total");
        app.launch();
        assertEquals(HomeActivity_.class, app.follow().getClass());
        Activity sign = app.follow();
        assertEquals(HomeSignTaskActivity_.class, sign.getClass());

        int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        int today = dayOfMonth();
        // Today's cell carries today's date once the sign record has loaded.
        app.waitUntil("the sign record", () -> day(0).equals(cell(sign, today).getSignDate()));
        for (int day = 1; day <= days; day++) {
            assertTrue("day " + day + " is shown", cell(sign, day).isShown());
            assertEquals(String.valueOf(day), text(cell(sign, day), R.id.viewSignItemTextView));
        }

        // A sign is worth 5, plus 20 when the cell marks a box day.
        int award = 5 + (cell(sign, today).isShowDatabase() ? 20 : 0);
        // The first close, with today unsigned, signs today and shows the award dialog.
        sign.findViewById(R.id.homeSignTaskCloseButton).performClick();
        app.waitUntil("the award", () -> dialogShows("恭喜"));
        assertEquals("恭喜获得奖励积分：" + award, dialogText());
        confirmDialog();
        app.waitUntil("today signed", () -> cell(sign, today).isSign());

        int net = award;
        // Back-signing needs a past day in this month. The cell is selected, the cost dialog is
        // confirmed, and then the award dialog follows. Net gain is pastAward - 10, for example 5
        // - 10 = -5 on a plain day.
        if (today > 1) {
            SignItemMonthView past = cell(sign, today - 1);
            int pastAward = 5 + (past.isShowDatabase() ? 20 : 0);
            past.performClick();
            sign.findViewById(R.id.homeRetroactiveTextView).performClick();
            assertEquals("补签需要消耗积分", dialogText());
            confirmDialog();
            app.waitUntil("the back-sign award", () -> dialogShows("恭喜"));
            assertEquals("恭喜获得奖励积分：" + pastAward, dialogText());
            confirmDialog();
            app.waitUntil("the past day signed", past::isSign);
            net += pastAward - 10;
        }
        assertEquals(before + net, get(SCORE, token).getJSONObject("score").getInt("total"));

        // The second close, with today now signed, starts the answer task instead.
        sign.findViewById(R.id.homeSignTaskCloseButton).performClick();
        assertEquals(HomeAnswerTaskActivity_.class.getName(), app.nextStarted().getComponent().getClassName());
    }

    @Test
    public void myExperienceShowsTotalsTheTitleTableAndDetails() throws Exception {
        AppDriver app = new AppDriver();
        signToday(AppDriver.login("zhangsan", "123456"));
        Activity home = home(app, "zhangsan", "123456");
        openMy(app, home, R.id.myExperienceClick, R.id.maxIntegralText);
        // One sign today adds 2 experience to 120, giving a total of 122 and a quarter of 2.
        app.waitUntil("the totals", () -> "122".equals(text(home, R.id.maxIntegralText)));
        assertEquals("2", text(home, R.id.quarterIntegralText));

        home.findViewById(R.id.myExperienceTitleLayout).performClick();
        app.waitUntil("the titles", () -> listOf(home) != null && listOf(home).getChildCount() > 2);
        assertEquals("头衔", text(home, R.id.headTitleText));
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) home.findViewById(R.id.swipeRefreshLayout);
        assertFalse(spinner.isRefreshing());
        // The spinner must not be left refreshing after a pull on the title fragment.
        LearningTest.pull(((HomeActivity_) home).getCurrFragment());
        assertFalse(spinner.isRefreshing());
        View rank = listOf(home).getChildAt(1);
        assertEquals("五等兵", text(rank, R.id.itemIntegralDetailsNameText));
        assertEquals("我的经验值：122", text(rank, R.id.itemMyExperienceValueTextView));
        // Only the user's current rank, row 1, shows its content layout; row 0 keeps it hidden.
        assertTrue(rank.findViewById(R.id.itemMyExperienceTitleContentLayout).isShown());
        assertTrue(!listOf(home).getChildAt(0).findViewById(R.id.itemMyExperienceTitleContentLayout).isShown());

        home.onBackPressed();
        app.waitUntil("my experience", () -> home.findViewById(R.id.integralDetailsLayout) != null);
        home.findViewById(R.id.integralDetailsLayout).performClick();
        // The text is polled as non-null because text() returns null until the row's view exists.
        app.waitUntil("the details", () -> listOf(home) != null && listOf(home).getChildCount() > 0
                && text(listOf(home).getChildAt(0), R.id.itemIntegralDetailsNameText) != null);
        assertEquals("经验值明细", text(home, R.id.headTitleText));
        View row = listOf(home).getChildAt(0);
        assertEquals("每日签到", text(row, R.id.itemIntegralDetailsNameText));
        assertEquals("+", text(row, R.id.itemIntegralDetailsSymbolText));
        assertEquals("2", text(row, R.id.itemIntegralDetailsFraction));

        // The home screen opens the same title table with the home figure.
        home.findViewById(R.id.footerHomeText).performClick();
        // The longer settle lets the home screen reload before its fragment click runs by name.
        app.settle(1500);
        ((HomeActivity_) home).reflexRunFragmentClick("openMyExperienceTitleFragment");
        app.waitUntil("the titles from home", () -> listOf(home) != null && listOf(home).getChildCount() > 2);
        assertEquals("我的经验值：122", text(listOf(home).getChildAt(1), R.id.itemMyExperienceValueTextView));
    }

    @Test
    public void myTrackShowsTheHeaderTheLearningFiguresAndThePointsLine() throws Exception {
        AppDriver app = new AppDriver();
        signToday(AppDriver.login("zhangsan", "123456"));
        // The track figures come from another host; each login here fetches its own token.
        JSONObject track = get("https://api.vt-service.example/user/track", AppDriver.login("zhangsan", "123456"));
        int total = get(SCORE, AppDriver.login("zhangsan", "123456")).getJSONObject("score").getInt("total");
        Activity home = home(app, "zhangsan", "123456");
        openMy(app, home, R.id.myLocusClick, R.id.homeExplanation);
        app.waitUntil("the points line", () -> ("zhangsan，你的积分：" + total + "，经验值：122").equals(text(home, R.id.myLocusUserIntegralExplanationText)));
        assertEquals("北京*北京东城经销店*销售顾问", text(home, R.id.homeExplanation));
        // Figures are compared through String.valueOf, so the views must show ints and doubles in
        // Java's default form.
        app.waitUntil("the track figures", () -> String.valueOf(track.getInt("courseFinishCount")).equals(text(home, R.id.completeCourseCountTextView))
                && String.valueOf(track.getInt("courseFinishPeriod")).equals(text(home, R.id.completeHoursTextView))
                && String.valueOf(track.getDouble("courseFinishRate")).equals(text(home, R.id.passRateTextView))
                && String.valueOf(track.getDouble("beyondRate")).equals(text(home, R.id.beyondRateTextView)));
    }

    @Test
    public void rulesHaveTwoTabsAndTitlesListEveryRank() throws Exception {
        AppDriver app = new AppDriver();
        Activity home = home(app, "zhangsan", "123456");
        openMy(app, home, R.id.myIntegralCLick, R.id.topIntegralRuleLinearLayout);
        home.findViewById(R.id.topIntegralRuleLinearLayout).performClick();
        app.waitUntil("the rules", () -> home.findViewById(R.id.viewPager) != null);
        assertEquals("积分规则", text(home, R.id.headTitleText));
        assertTrue(home.findViewById(R.id.tabItemIntegralRuleText1).isSelected());
        home.findViewById(R.id.tabItemIntegralRuleText2).performClick();
        app.settle(300);
        // Clicking the second tab moves the pager to item 1 and moves the selection with it.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(home.findViewById(R.id.tabItemIntegralRuleText2).isSelected());

        home.onBackPressed();
        app.waitUntil("my points", () -> home.findViewById(R.id.centerIntegralRuleLinearLayout) != null);
        home.findViewById(R.id.centerIntegralRuleLinearLayout).performClick();
        app.waitUntil("the titles", () -> listOf(home) != null && listOf(home).getChildCount() > 0);
        assertEquals("积分称号", text(home, R.id.headTitleText));
        // The titles table lists 24 ranks, the first being "新兵" over "0-50".
        assertEquals(24, listOf(home).getAdapter().getCount());
        assertEquals("新兵", text(listOf(home).getChildAt(0), R.id.itemIntegralTypeNameText));
        assertEquals("0-50", text(listOf(home).getChildAt(0), R.id.itemIntegralTypeFractionText));
    }

    // ---- the rules underneath ----

    @Test
    public void signRulesTodayBackSignBoxRepeatedAndFuture() throws Exception {
        new AppDriver();
        String token = AppDriver.login("lisi", "654321");
        JSONObject list = get("http://api.training-app.example/sign/list", token);
        // lisi starts with no signed days and four box days, given as yyyyMMdd strings.
        assertEquals(0, list.getJSONArray("signed_days").size());
        JSONArray boxes = list.getJSONArray("box_positions");
        assertEquals(4, boxes.size());

        JSONObject signed = post(SIGN, token, "day=" + day(0));
        // Today's special award is 20 only if today is one of the box days.
        int boxToday = boxes.contains(day(0)) ? 20 : 0;
        assertEquals(5, signed.getJSONObject("data").getInt("common_award"));
        assertEquals(boxToday, signed.getJSONObject("data").getInt("special_award"));
        assertEquals("已经签到", post(SIGN, token, "day=" + day(0)).getString("error_msg"));
        assertEquals("不能对未来日期进行签到", post(SIGN, token, "day=" + day(1)).getString("error_msg"));

        String firstBox = boxes.getString(0);
        // The back-sign part needs the first box day to lie before today; otherwise the rest is
        // skipped.
        Assume.assumeTrue("a past box day this month", firstBox.compareTo(day(0)) < 0);
        JSONObject back = post(SIGN, token, "day=" + firstBox);
        assertEquals(20, back.getJSONObject("data").getInt("special_award"));
        // Worked example with today not a box day: 100 + 5 + 0 - 10 + 5 + 20 = 120. The terms are
        // the start, today's sign, its box award, the back-sign cost, the back-sign award and the
        // box award.
        assertEquals(100 + 5 + boxToday - 10 + 5 + 20, get(SCORE, token).getJSONObject("score").getInt("total"));
        JSONObject again = get("http://api.training-app.example/sign/list", token);
        // Each signed_days entry is an array whose first element is the day; the back-signed box
        // day comes first, ahead of today.
        assertEquals(firstBox, again.getJSONArray("signed_days").getJSONArray(0).getString(0));
        assertEquals(2, again.getJSONArray("signed_days").size());
    }

    @Test
    public void ledgerTotalsQuarterAndDetailPagesAddUp() throws Exception {
        new AppDriver();
        String token = AppDriver.login("zhangsan", "123456");
        signToday(token);
        // Back-signs every earlier day of the month, converting a day number into an offset from
        // today. Example: on the 3rd, past = 2 gives day(-1) and past = 1 gives day(-2).
        for (int past = dayOfMonth() - 1; past >= 1; past--) {
            post(SIGN, token, "day=" + day(past - dayOfMonth()));
        }
        JSONObject score = get(SCORE, token).getJSONObject("score");
        int sum = 0;
        int rows = 0;
        int last = Integer.MAX_VALUE;
        // The loop walks the detail pages by id cursor: each page's last id becomes the next
        // offset, ids must fall strictly across pages, and an empty page ends the walk.
        for (int offset = 0; ; ) {
            JSONArray page = get("http://api.training-app.example/user/score/detail?offset=" + offset, token).getJSONArray("list");
            if (page.isEmpty()) {
                break;
            }
            assertTrue(page.size() <= 10);
            for (int i = 0; i < page.size(); i++) {
                JSONObject row = page.getJSONObject(i);
                assertTrue("newest first", row.getInt("id") < last);
                last = row.getInt("id");
                // Stripping "+" leaves "5" or "-10", both of which parseInt accepts, so costs
                // subtract from the sum.
                sum += Integer.parseInt(row.getString("score").replace("+", ""));
                rows++;
            }
            offset = last;
        }
        assertEquals(score.getInt("total"), sum);
        assertEquals(120, score.getInt("total") - score.getInt("quarter"));
        int signs = dayOfMonth();
        int boxes = 0;
        // Counts the days 7, 14, 21 and 28 that have passed as box days.
        for (int d = 7; d <= dayOfMonth(); d += 7) {
            boxes++;
        }
        // Rows are 2 initial entries, one award per signed day, one per box day, and one cost per
        // back-sign. Example: on the 15th that is 2 + 15 + 2 + 14 = 33.
        assertEquals(2 + signs + boxes + (signs - 1), rows);
        JSONObject experience = get("https://api.vt-service.example/user/experience", token).getJSONObject("experience");
        assertEquals(120 + 2 * signs, experience.getInt("experience"));
        assertEquals(2 * signs, experience.getInt("quarterlyExperience"));
    }

    // ---- helpers ----

    /** Logs in through the login screen and lands on home, with today's sign-in prompt done. */
    static Activity home(AppDriver app, String username, String password) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("vocationaltrainingdata", Context.MODE_PRIVATE)
                .edit().putString("lastSignDate", day(0)).commit();
        app.launch();
        Activity login = app.follow();
        assertEquals(LoginActivity_.class, login.getClass());
        ((EditText) login.findViewById(R.id.loginEditName)).setText(username);
        ((EditText) login.findViewById(R.id.loginEditPassword)).setText(password);
        login.findViewById(R.id.loginSubmitButton).performClick();
        Activity home = app.follow();
        assertEquals(HomeActivity_.class, home.getClass());
        // Waits until home has cached its data, so My-tab entries are clicked on a loaded screen.
        app.waitUntil("the home cache", () -> com.melreren.vocationaltraining.utils.ACache.get(home).getAsString("homeDataCache") != null);
        return home;
    }

    /** My tab, then one of its entries, until the screen shows the given view. */
    static void openMy(AppDriver app, Activity home, int entry, int shows) throws Exception {
        // Clicks the My footer, waits for the entry view, clicks it, then waits for the view
        // proving the target screen is shown.
        home.findViewById(R.id.footerMyText).performClick();
        app.waitUntil("my menu", () -> home.findViewById(entry) != null);
        home.findViewById(entry).performClick();
        app.waitUntil("the screen", () -> home.findViewById(shows) != null);
    }

    static SignItemMonthView cell(Activity activity, int day) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar counts Sunday as 1, so the index is the weekday of the 1st minus 1, plus the
        // day. Example: a month starting on a Wednesday (DAY_OF_WEEK 4) puts day 1 at index 4, and
        // the cells before it are blank.
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + day;
        return (SignItemMonthView) activity.findViewById(activity.getResources().getIdentifier(
                "signItemMonthView" + index, "id", activity.getPackageName()));
    }

    /** The shown list row whose reason is the given text. */
    static View row(Activity home, String reason) {
        // Only laid-out children are searched; if no row matches, an AssertionError names the
        // missing reason.
        for (int i = 0; i < listOf(home).getChildCount(); i++) {
            if (reason.equals(text(listOf(home).getChildAt(i), R.id.itemIntegralDetailsNameText))) {
                return listOf(home).getChildAt(i);
            }
        }
        throw new AssertionError("no row " + reason);
    }

    static String token() {
        // Null until the app has stored a token at login.
        return RuntimeEnvironment.getApplication().getSharedPreferences("vocationaltrainingdata", Context.MODE_PRIVATE)
                .getString("token", null);
    }

    static ListView listOf(Activity home) {
        return (ListView) home.findViewById(R.id.listView);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        TextView found = (TextView) view.findViewById(id);
        // Returns null for a missing view, so waitUntil conditions evaluate to false instead of
        // throwing.
        return found == null ? null : found.getText().toString();
    }

    static boolean dialogShows(String start) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // String.valueOf turns a missing content text into "null", so startsWith is still
        // callable.
        return dialog != null && dialog.isShowing() && String.valueOf(dialogText()).startsWith(start);
    }

    static String dialogText() {
        // Throws if no dialog has been shown yet.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.baseDialogContentTextView);
    }

    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.baseDialogDetermineView).performClick();
    }

    static int dayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** yyyyMMdd of today plus the given days. */
    static String day(int plus) {
        Calendar calendar = Calendar.getInstance();
        // Adding crosses month ends, so day(-1) on the 1st is last month; callers check
        // dayOfMonth() before relying on it.
        calendar.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    static void signToday(String token) throws Exception {
        // Fails if today is already signed, since the reply's error_code must be 0.
        assertEquals(0, post(SIGN, token, "day=" + day(0)).getInt("error_code"));
    }

    /** The data object of a GET reply. */
    static JSONObject get(String url, String token) throws Exception {
        return http("GET", url, token, null).getJSONObject("data");
    }

    /** The whole reply of a form POST. */
    static JSONObject post(String url, String token, String form) throws Exception {
        return http("POST", url, token, form);
    }

}
