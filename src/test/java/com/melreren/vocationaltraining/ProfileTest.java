package com.melreren.vocationaltraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melreren.vocationaltraining.activity.BigPictureActivity_;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.activity.LoginActivity_;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The "my" profile: its rows and header, edits by dialog and by the edit screen, the password,
 * logout, the avatar and the settings, through the app's screens against the replacement server.
 */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    private AppDriver app;
    private HomeActivity home;

    @Test
    public void profileShowsRowsWorkedOutFromTheDatesAndOpensTheBigPicture() throws Exception {
        signIn("zhangsan", "123456");
        openProfile();
        assertEquals("张三", ((TextView) header().findViewById(R.id.userNameText)).getText().toString());
        assertEquals(String.valueOf(years("1990-05-20")), row("年龄"));
        assertEquals("金牛座", row("星座"));
        assertEquals(String.valueOf(years("2012-07-01")), row("行业经验"));
        assertEquals(String.valueOf(years("2010-03-15")), row("驾龄"));
        assertEquals("男", row("性别"));
        assertEquals("否", row("兼职"));
        assertEquals("品牌A,品牌B", row("从业品牌"));
        assertEquals("五等兵", row("头衔"));
        View medals = rowView("大师勋章");
        assertEquals(255, ((android.widget.ImageView) medals.findViewById(R.id.medalImage)).getImageAlpha());
        assertEquals(90, ((android.widget.ImageView) medals.findViewById(R.id.medalBrandImage)).getImageAlpha());

        header().findViewById(R.id.userAvatarImage).performClick();
        Intent big = app.nextStarted();
        assertEquals(BigPictureActivity_.class.getName(), big.getComponent().getClassName());
        assertEquals("http://api.training.example/files/avatar1.png", big.getStringExtra("imageUrl"));
    }

    @Test
    public void signOutAfterConfirmOpensLoginAndTheOldTokenIsRefused() throws Exception {
        signIn("zhangsan", "123456");
        String token = token();
        openProfile();
        app.byText("退出当前帐号").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.baseDialogDetermineView).performClick();
        assertEquals(LoginActivity_.class, app.follow().getClass());
        assertEquals(401, http("GET", "http://api.training.example/user/info", token, null).status);
    }

    // ------------------------------------------------------------------ helpers

    private void signIn(String user, String password) throws Exception {
        app = new AppDriver();
        RuntimeEnvironment.getApplication().getSharedPreferences("vocationaltrainingdata", Context.MODE_PRIVATE).edit()
                .putString("lastSignDate", new SimpleDateFormat("yyyyMMdd").format(new Date())).commit();
        app.launch();
        home = logIn(app.follow(), user, password);
    }

    private HomeActivity logIn(Activity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.loginEditName)).setText(user);
        ((EditText) login.findViewById(R.id.loginEditPassword)).setText(password);
        login.findViewById(R.id.loginSubmitButton).performClick();
        return (HomeActivity) app.follow();
    }

    private void openProfile() throws Exception {
        home.findViewById(R.id.footerMyText).performClick();
        app.waitUntil("the my menu", () -> home.findViewById(R.id.myUserInfoClick) != null);
        home.findViewById(R.id.myUserInfoClick).performClick();
        app.waitUntil("the profile", () -> home.findViewById(R.id.listView) != null && !"".equals(row("用户名")));
    }

    private String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("vocationaltrainingdata", Context.MODE_PRIVATE)
                .getString("token", null);
    }

    private static int years(String date) {
        return Period.between(LocalDate.parse(date), LocalDate.now()).getYears();
    }

    private ListView list() {
        return (ListView) home.findViewById(R.id.listView);
    }

    private View header() {
        return list().getAdapter().getView(0, null, list());
    }

    /** The profile row with that label, as the list shows it; null before the profile loaded. */
    private View rowView(String label) {
        ListView list = list();
        Adapter adapter = list.getAdapter();
        for (int i = 1; adapter != null && i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, list);
            TextView name = (TextView) view.findViewById(R.id.itemMyUserInfoDataName);
            if (label.contentEquals(name.getText())) {
                return view;
            }
        }
        return null;
    }

    private String row(String label) {
        View view = rowView(label);
        return view == null ? null : ((TextView) view.findViewById(R.id.itemMyUserInfoDataContent)).getText().toString();
    }

    /** Taps a profile row, as a finger on the list would. */
    private void tapRow(String label) {
        ListView list = list();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (label.contentEquals(((TextView) view.findViewById(R.id.itemMyUserInfoDataName)).getText())) {
                list.performItemClick(view, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Taps the entry with that text in the list of the dialog on top. */
    private static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.baseDialogListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (text.contentEquals(((TextView) view.findViewById(R.id.itemTextView)).getText())) {
                list.performItemClick(view, i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    static class Answer {
        int status;
        String body;
    }

    static Answer http(String method, String url, String token, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Token", token);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        Answer answer = new Answer();
        answer.status = connection.getResponseCode();
        InputStream in = answer.status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        answer.body = bytes.toString("UTF-8");
        return answer;
    }

    static String form(String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return form.toString();
    }
}
