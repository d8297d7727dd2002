package com.melreren.vocationaltraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melreren.vocationaltraining.activity.HomeActivity_;
import com.melreren.vocationaltraining.activity.HomeAnswerTaskActivity_;
import com.melreren.vocationaltraining.activity.HomeSignTaskActivity_;
import com.melreren.vocationaltraining.view.SignItemMonthView;

import java.util.Calendar;

import net.sf.json.JSONObject;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Daily sign-in: the month grid, signing today, back-signing a past day, and the server's rules.
 */
@RunWith(AppTestRunner.class)
public class PointsSignTest {

    static String today() {
        return PointsHttp.day(Calendar.getInstance());
    }

    /** The grid cell of a day of this month. */
    static SignItemMonthView cell(Activity activity, int day) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + day;
        return (SignItemMonthView) activity.findViewById(activity.getResources().getIdentifier(
                "signItemMonthView" + index, "id", activity.getPackageName()));
    }

    static String dialogText(AppDriver app) throws Exception {
        app.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.baseDialogContentTextView)).getText().toString();
    }

    static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.baseDialogDetermineView).performClick();
    }

    @Test
    public void homeOpensSignInWhereTodayAndAPastDaySignAndClosingOpensTheQuiz() throws Exception {
        AppDriver app = new AppDriver();
        String token = PointsHttp.login("zhangsan", "123456");
        AppDriver.storeToken(token);
        int before = PointsHttp.get("http://api.training.example/user/score", token).getJSONObject("score").getInt("total");
        app.launch();
        assertEquals(HomeActivity_.class, app.follow().getClass());
        Activity sign = app.follow();
        assertEquals(HomeSignTaskActivity_.class, sign.getClass());

        Calendar now = Calendar.getInstance();
        int days = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        int todayNumber = now.get(Calendar.DAY_OF_MONTH);
        app.waitUntil("the sign record", () -> today().equals(cell(sign, todayNumber).getSignDate()));
        for (int day = 1; day <= days; day++) {
            assertTrue("day " + day + " is shown", cell(sign, day).isShown());
            assertEquals(String.valueOf(day), ((TextView) cell(sign, day).findViewById(R.id.viewSignItemTextView)).getText().toString());
        }

        int award = 5 + (cell(sign, todayNumber).isShowDatabase() ? 20 : 0);
        sign.findViewById(R.id.homeSignTaskCloseButton).performClick();
        assertEquals("恭喜获得奖励积分：" + award, dialogText(app));
        confirmDialog();
        app.waitUntil("today signed", () -> cell(sign, todayNumber).isSign());

        int spent = 0;
        if (todayNumber > 1) {
            int past = todayNumber - 1;
            int pastAward = 5 + (cell(sign, past).isShowDatabase() ? 20 : 0);
            cell(sign, past).performClick();
            sign.findViewById(R.id.homeRetroactiveTextView).performClick();
            assertEquals("补签需要消耗积分", dialogText(app));
            confirmDialog();
            app.waitUntil("the award", () -> ShadowDialog.getLatestDialog().isShowing()
                    && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.baseDialogContentTextView)).getText().toString().startsWith("恭喜"));
            assertEquals("恭喜获得奖励积分：" + pastAward, dialogText(app));
            confirmDialog();
            app.waitUntil("the past day signed", () -> cell(sign, past).isSign());
            spent = 10 - pastAward;
        }
        int after = PointsHttp.get("http://api.training.example/user/score", token).getJSONObject("score").getInt("total");
        assertEquals(before + award - spent, after);

        app.settle(300);
        sign.findViewById(R.id.homeSignTaskCloseButton).performClick();
        assertEquals(HomeAnswerTaskActivity_.class.getName(), app.nextStarted().getComponent().getClassName());
    }

    @Test
    public void signRulesTodayBackSignBoxRepeatedAndFuture() throws Exception {
        new AppDriver();
        String token = PointsHttp.login("lisi", "654321");
        Calendar now = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        JSONObject list = PointsHttp.get("http://api.training-app.example/sign/list", token);
        assertEquals(0, list.getJSONArray("signed_days").size());
        String firstBox = list.getJSONArray("box_positions").getString(0);

        JSONObject signed = PointsHttp.post("http://api.training-app.example/sign", token, "day=" + today());
        assertEquals(0, signed.getInt("error_code"));
        int boxToday = list.getJSONArray("box_positions").contains(today()) ? 20 : 0;
        assertEquals(5, signed.getJSONObject("data").getInt("common_award"));
        assertEquals(boxToday, signed.getJSONObject("data").getInt("special_award"));
        assertEquals("已经签到", PointsHttp.post("http://api.training-app.example/sign", token, "day=" + today()).getString("error_msg"));
        assertEquals("不能对未来日期进行签到", PointsHttp.post("http://api.training-app.example/sign", token, "day=" + PointsHttp.day(tomorrow)).getString("error_msg"));

        // lisi starts with 100 points: a back-sign costs 10 and awards the day's sign-in.
        Assume.assumeTrue("a past box day this month", firstBox.compareTo(today()) < 0);
        JSONObject back = PointsHttp.post("http://api.training-app.example/sign", token, "day=" + firstBox);
        assertEquals(20, back.getJSONObject("data").getInt("special_award"));
        JSONObject score = PointsHttp.get("http://api.training.example/user/score", token).getJSONObject("score");
        assertEquals(100 + 5 + boxToday - 10 + 5 + 20, score.getInt("total"));
        JSONObject rows = PointsHttp.get("http://api.training-app.example/user/score/detail?offset=0", token);
        assertEquals("+20", rows.getJSONArray("list").getJSONObject(0).getString("score"));
        assertEquals("-10", rows.getJSONArray("list").getJSONObject(2).getString("score"));
        JSONObject again = PointsHttp.get("http://api.training-app.example/sign/list", token);
        assertEquals(2, again.getJSONArray("signed_days").size());
        assertEquals(firstBox, again.getJSONArray("signed_days").getJSONArray(0).getString(0));
    }
}
