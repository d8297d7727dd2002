/*
 * Drives the app's profile screens end to end under Robolectric, with each test starting from
 * signIn, which builds a fresh AppDriver and a logged-in HomeActivity kept in the fields app and
 * home. The helpers find profile rows by their label in the ListView adapter, tap rows and dialog
 * entries, fill edit screens and read the latest toast. Server replies arrive later than the
 * clicks, so each step that depends on one is gated by app.waitUntil with a condition over the
 * current views or toast. The camera test also registers MediaProvider under the media store
 * authority, so that the capture and crop intents can be resolved to real files.
 */
package com.melreren.vocationaltraining;

import static com.melreren.vocationaltraining.AppDriver.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melreren.vocationaltraining.activity.BigPictureActivity_;
import com.melreren.vocationaltraining.activity.HomeActivity;
import com.melreren.vocationaltraining.activity.LoginActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The "my" profile: its rows and header, edits by dialog and by the edit screen, the password,
 * logout, the avatar and the settings, through the app's screens against the replacement server.
 */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    /**
     * Replaced in every test by signIn, so no driver state carries over between tests.
     */
    private AppDriver app;
    /**
     * The activity that logIn returned; every view lookup in the helpers goes through it.
     */
    private HomeActivity home;

    /**
     * Ages and years of experience are recomputed with years() against today, so these asserts
     * keep holding as time passes. The medal row checks both image alphas, 255 and 90.
     */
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

    /**
     * The token is read before logging out, so the final request shows that the server itself
     * stopped accepting it, not just the app.
     */
    @Test
    public void signOutAfterConfirmOpensLoginAndTheOldTokenIsRefused() throws Exception {
        signIn("zhangsan", "123456");
        String token = token();
        openProfile();
        app.byText("退出当前帐号").performClick();
        // Logging out goes through a confirm dialog; only its determine view ends the session.
        ShadowDialog.getLatestDialog().findViewById(R.id.baseDialogDetermineView).performClick();
        assertEquals(LoginActivity_.class, app.follow().getClass());
        // A 401 reply for the token that was valid before the logout.
        assertEquals(401, request("GET", "http://api.training.example/user/info", token, null).status);
    }

    /**
     * The expected answers follow the order of the checks: each call fills only enough fields to
     * pass the earlier checks and fail the next one. Only the wrong old password, 000000, needs
     * the server's answer.
     */
    @Test
    public void passwordChangeRefusesBadInputSignsOutAndTheNewPasswordLogsIn() throws Exception {
        signIn("zhangsan", "123456");
        openProfile();
        tapRow("密码");
        app.waitUntil("the password screen", () -> home.findViewById(R.id.passwordEdit) != null);
        assertEquals("请输入原来密码", changePassword("", "", ""));
        assertEquals("请输入新密码", changePassword("123456", "", ""));
        assertEquals("请再次输入新密码", changePassword("123456", "abcdef", ""));
        assertEquals("两次密码不一致", changePassword("123456", "abcdef", "abcdeg"));
        assertEquals("新密码不能与原来密码一样", changePassword("123456", "123456", "123456"));
        assertEquals("原密码错误", changePassword("000000", "abcdef", "abcdef"));
        assertEquals("修改成功", changePassword("123456", "abcdef", "abcdef"));
        // A successful change ends the session, so the next started activity is the login screen.
        Activity login = app.follow();
        assertEquals(LoginActivity_.class, login.getClass());

        ((EditText) login.findViewById(R.id.loginEditName)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.loginEditPassword)).setText("123456");
        // Cleared so the wait below sees only the refusal of the old password and not the earlier
        // success toast.
        ShadowToast.reset();
        login.findViewById(R.id.loginSubmitButton).performClick();
        app.waitUntil("the refusal", () -> AppDriver.latestToast() != null);
        assertEquals("用户名或密码错误", AppDriver.latestToast());
        assertTrue(logIn(login, "zhangsan", "abcdef") instanceof HomeActivity);
    }

    /**
     * Covers three cases: leaving without saving, a refused email, and a row that is empty on the
     * server being filled and stored.
     */
    @Test
    public void textRowsEditWithTheirKeyboardAndCheckAndAnEmptyRowIsFilled() throws Exception {
        signIn("zhangsan", "123456");
        openProfile();
        tapRow("手机号");
        app.waitUntil("the edit screen", () -> home.findViewById(R.id.updateDataContentEdit) != null);
        // The phone row opens its edit screen with the phone keyboard type.
        assertEquals(InputType.TYPE_CLASS_PHONE, edit().getInputType());
        assertEquals("13800000001", edit().getText().toString());
        // headLeftLayout leaves without submitting, so the row must still show the old number.
        home.findViewById(R.id.headLeftLayout).performClick();
        app.waitUntil("the profile", () -> home.findViewById(R.id.updateDataContentEdit) == null && "13800000001".equals(row("手机号")));

        tapRow("邮箱");
        app.waitUntil("the edit screen", () -> home.findViewById(R.id.updateDataContentEdit) != null);
        // The text has no "@", so submitting only raises the format toast and stays on the edit
        // screen.
        edit().setText("zhangsan.example.com");
        home.findViewById(R.id.headRightText).performClick();
        // Read at once with no wait, so this check is made on the click, before any request.
        assertEquals("邮箱格式不正确", AppDriver.latestToast());
        home.findViewById(R.id.headLeftLayout).performClick();
        app.waitUntil("the profile", () -> home.findViewById(R.id.updateDataContentEdit) == null && !"".equals(row("用户名")));

        // The server holds the WeChat row empty.
        assertEquals("", row("微信号"));
        // Both the profile row and the edit field must show "" for an empty value, not null or a
        // placeholder.
        tapRow("微信号");
        app.waitUntil("the edit screen", () -> home.findViewById(R.id.updateDataContentEdit) != null);
        assertEquals("", edit().getText().toString());
        edit().setText("zs_wechat");
        home.findViewById(R.id.headRightText).performClick();
        app.waitUntil("the reloaded profile", () -> home.findViewById(R.id.updateDataContentEdit) == null && "zs_wechat".equals(row("微信号")));
        assertEquals("修改成功", AppDriver.latestToast());
        // The email row still holds the server value, which shows that the refused edit was never
        // sent.
        assertEquals("zhangsan@example.com", row("邮箱"));
        assertTrue(request("GET", "http://api.training.example/user/info", token(), null).body.contains("\"wechat\":\"zs_wechat\""));
    }

    /**
     * Dialog choices change the rows at once but are only sent when headRightText is pressed.
     * Reopening the profile at the end reads everything back from the server.
     */
    @Test
    public void dialogEditsAreSubmittedAndStoredAndAFutureDateIsRefused() throws Exception {
        signIn("zhangsan", "123456");
        openProfile();
        tapRow("性别");
        ShadowDialog.getLatestDialog().findViewById(R.id.selectSaxWoman).performClick();
        assertEquals("女", row("性别"));
        // After the first local change the save control becomes visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.headRightText).getVisibility());

        tapRow("出生日期");
        // Two days ahead stays in the future even if the day rolls over during the test.
        LocalDate future = LocalDate.now().plusDays(2);
        // A refused date leaves the dialog showing; an accepted one closes it.
        assertTrue(pickDate(future.getYear(), future.getMonthValue(), future.getDayOfMonth()).isShowing());
        assertEquals("日期不能大于当前日期", AppDriver.latestToast());
        assertTrue(!pickDate(1992, 8, 8).isShowing());
        assertEquals("1992-08-08", row("出生日期"));
        assertEquals(String.valueOf(years("1992-08-08")), row("年龄"));
        // 狮子座 is worked out from the new birth date, just as the age is.
        assertEquals("狮子座", row("星座"));

        tapRow("行业经验");
        pickDate(2015, 1, 1);
        assertEquals(String.valueOf(years("2015-01-01")), row("行业经验"));

        tapRow("兼职");
        ShadowDialog.getLatestDialog().findViewById(R.id.baseDialogDetermineView).performClick();
        assertEquals("是", row("兼职"));

        // the server's positions come in a reply of their own
        app.waitUntil("内训师 among the positions", () -> {
            // The positions list may still be empty or partial when the dialog opens. Each try
            // reopens the dialog and dismisses it when 内训师 is missing, so the next try sees the
            // list as it now stands.
            tapRow("职位");
            boolean picked = pick("内训师");
            if (!picked) {
                ShadowDialog.getLatestDialog().dismiss();
            }
            return picked;
        });
        assertEquals("内训师", row("职位"));

        // Cleared so that only the save's own answer ends the wait.
        ShadowToast.reset();
        home.findViewById(R.id.headRightText).performClick();
        app.waitUntil("the answer", () -> AppDriver.latestToast() != null);
        assertEquals("修改成功", AppDriver.latestToast());

        // Leaving and reopening the profile makes the rows come from a fresh server read.
        home.onBackPressed();
        openProfile();
        assertEquals("女", row("性别"));
        assertEquals("1992-08-08", row("出生日期"));
        assertEquals("狮子座", row("星座"));
        assertEquals(String.valueOf(years("2015-01-01")), row("行业经验"));
        assertEquals("是", row("兼职"));
        assertEquals("内训师", row("职位"));
    }

    /**
     * NATIVE graphics make the PNGs written below and the bitmap decoded from the server hold real
     * pixels, so width and colour can be compared.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromTheCameraIsCroppedUploadedAndShown() throws Exception {
        signIn("zhangsan", "123456");
        // Registers MediaProvider under MediaStore.AUTHORITY so that the camera's output address
        // can be turned back into a file with MediaProvider.file.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        openProfile();
        header().findViewById(R.id.changeAvatarImageView).performClick();
        assertTrue(pick("拍头像"));

        // The shadow records the intents started for a result and lets the test deliver the
        // results the camera and the crop would return.
        ShadowActivity activity = Shadow.extract(home);
        ShadowActivity.IntentForResult camera = activity.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output extra may be a file: address or a media item; file() handles both.
        File snapshot = MediaProvider.file(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A 640 by 480 red snapshot, so the later 300 by 300 blue result shows that the cropped
        // file, not the snapshot, was uploaded.
        writePng(snapshot, 640, 480, Color.RED);
        // An empty result Intent: the app must read the picture from the output address it chose,
        // not from the result data.
        activity.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        // The crop request must point at the snapshot file and name its own output file.
        ShadowActivity.IntentForResult crop = activity.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(snapshot.getPath(), crop.intent.getData().getPath());
        Uri cropped = crop.intent.getParcelableExtra("output");
        writePng(new File(cropped.getPath()), 300, 300, Color.BLUE);
        // Reset just before the upload so the wait ends on the upload's answer only.
        ShadowToast.reset();
        activity.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        app.waitUntil("the upload", () -> AppDriver.latestToast() != null);
        assertEquals("修改成功", AppDriver.latestToast());

        header().findViewById(R.id.userAvatarImage).performClick();
        String avatar = app.nextStarted().getStringExtra("imageUrl");
        // startsWith leaves room for anything after the path, such as a query part.
        assertTrue(avatar, avatar.startsWith("http://api.training.example/user/avatar/1.png"));
        AppDriver.Answer served = request("GET", avatar, null, null);
        assertEquals(200, served.status);
        Bitmap bitmap = BitmapFactory.decodeByteArray(served.bytes, 0, served.bytes.length);
        assertEquals(300, bitmap.getWidth());
        // The centre pixel of the 300 by 300 image, so the blue crop output is what the server
        // stores.
        assertEquals(Color.BLUE, bitmap.getPixel(150, 150));
        assertTrue(request("GET", "http://api.training.example/user/info", token(), null).body.contains(avatar));

        // The gallery option asks for a pick from the external images collection.
        header().findViewById(R.id.changeAvatarImageView).performClick();
        assertTrue(pick("从相册选取"));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, activity.getNextStartedActivityForResult().intent.getData());
    }

    /**
     * Runs through each settings entry in turn, with onBackPressed returning to the settings list
     * in between.
     */
    @Test
    public void settingsShowVersionCheckUpdatesAboutHelpAndTakeASuggestion() throws Exception {
        signIn("zhangsan", "123456");
        openProfile();
        tap("设置");
        app.waitUntil("the settings", () -> "设置".contentEquals(title()));

        tap("版本信息");
        // text() returns "" until the view is shown, so the wait needs no null check.
        app.waitUntil("the version", () -> "1.0".contentEquals(text(R.id.versionNameTextView)));
        home.onBackPressed();

        tap("检测更新");
        app.waitUntil("the check", () -> "当前已是最新版本".contentEquals(text(R.id.chechVersionExplanationView)));
        String apk = "http://api.training-app.example/files/vocationaltraining-1.1.apk";
        // Publishes version 1.1 on the server between two checks. The body is built by form,
        // URL-encoding the apk address.
        request("POST", "http://api.training-host.example/system/release", null, form("version", "1.1", "package", apk));
        // The second check is started from the button on the same screen, not by reopening it.
        home.findViewById(R.id.chechVersionBtn).performClick();
        app.waitUntil("the new version", () -> "发现新的版本：1.1".contentEquals(text(R.id.chechVersionExplanationView)));
        // Confirming the update starts an ACTION_VIEW intent for the apk address.
        ShadowDialog.getLatestDialog().findViewById(R.id.baseDialogDetermineView).performClick();
        Intent download = app.nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(apk, download.getDataString());
        home.onBackPressed();

        tap("关于软件");
        app.waitUntil("about", () -> "关于软件".contentEquals(title()));
        home.onBackPressed();

        tap("帮助信息");
        // The help screen loads its page in a WebView; its last loaded URL is then fetched
        // directly to check the server serves it.
        app.waitUntil("help", () -> home.findViewById(R.id.html5WebView) != null);
        String help = ((ShadowWebView) Shadow.extract(home.findViewById(R.id.html5WebView))).getLastLoadedUrl();
        assertEquals("http://www.training-app.example/help/help.html", help);
        AppDriver.Answer page = request("GET", help, null, null);
        assertEquals(200, page.status);
        assertTrue(page.body.contains("<title>帮助信息</title>"));
        home.onBackPressed();

        tap("建议或意见");
        app.waitUntil("the suggestion", () -> home.findViewById(R.id.suggestContentEditView) != null);
        // Each suggest call here is refused by a check in the app on the click. suggest reads the
        // toast without waiting, which only works for these messages.
        assertEquals("反馈内容不能为空", suggest("", "13800000001"));
        // new char[201] filled with '\0' and then replaced gives 201 copies of 好, one over the
        // limit. The passing call below uses exactly 200.
        assertEquals("反馈内容不能大于200字符", suggest(new String(new char[201]).replace('\0', '好'), "13800000001"));
        assertEquals("联系电话不能为空", suggest("课件可以再多一些", ""));
        // The accepted suggestion is answered by the server, so the toast is cleared and waited
        // for.
        ShadowToast.reset();
        suggest(new String(new char[200]).replace('\0', '好'), "13800000001");
        app.waitUntil("the thanks", () -> AppDriver.latestToast() != null);
        assertEquals("提交成功,谢谢您的反馈。", AppDriver.latestToast());
    }

    // ------------------------------------------------------------------ helpers

    private void signIn(String user, String password) throws Exception {
        // A fresh driver per test; the later calls in this method all go through it.
        app = new AppDriver();
        // Today's date as yyyyMMdd goes under lastSignDate in the same preferences file that
        // token() reads, committed synchronously before launch so the app sees it at start.
        RuntimeEnvironment.getApplication().getSharedPreferences("vocationaltrainingdata", Context.MODE_PRIVATE).edit()
                .putString("lastSignDate", new SimpleDateFormat("yyyyMMdd").format(new Date())).commit();
        // launch must come first; follow then returns the screen it opened, which logIn treats as
        // the login screen.
        app.launch();
        home = logIn(app.follow(), user, password);
    }

    /**
     * Fills both fields and submits. The cast assumes the next activity is HomeActivity and throws
     * ClassCastException if the login is refused.
     */
    private HomeActivity logIn(Activity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.loginEditName)).setText(user);
        ((EditText) login.findViewById(R.id.loginEditPassword)).setText(password);
        login.findViewById(R.id.loginSubmitButton).performClick();
        return (HomeActivity) app.follow();
    }

    /**
     * Opens the my menu from the footer, then the profile. It waits until the list exists and the
     * 用户名 row no longer reads "", because rows come from a server reply.
     */
    private void openProfile() throws Exception {
        home.findViewById(R.id.footerMyText).performClick();
        app.waitUntil("the my menu", () -> home.findViewById(R.id.myUserInfoClick) != null);
        home.findViewById(R.id.myUserInfoClick).performClick();
        app.waitUntil("the profile", () -> home.findViewById(R.id.listView) != null && !"".equals(row("用户名")));
    }

    /**
     * Reads the session token the app stored; null when none is stored, as after a logout.
     */
    private String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("vocationaltrainingdata", Context.MODE_PRIVATE)
                .getString("token", null);
    }

    /**
     * Whole years from the date to today. The years only step up on the anniversary itself, so a
     * date whose anniversary is tomorrow counts one year less than one whose anniversary is today.
     */
    private static int years(String date) {
        return Period.between(LocalDate.parse(date), LocalDate.now()).getYears();
    }

    private ListView list() {
        return (ListView) home.findViewById(R.id.listView);
    }

    /**
     * Position 0 of the adapter is the header with the name and avatar; rows start at 1.
     */
    private View header() {
        return list().getAdapter().getView(0, null, list());
    }

    /** The profile row with that label, as the list shows it; null before the profile loaded. */
    private View rowView(String label) {
        // Views are built fresh from the adapter instead of read from the screen, so rows scrolled
        // out of sight are still found.
        ListView list = list();
        Adapter adapter = list.getAdapter();
        // The null check covers the time before the profile list has an adapter; the loop skips
        // the header at 0.
        for (int i = 1; adapter != null && i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, list);
            TextView name = (TextView) view.findViewById(R.id.itemMyUserInfoDataName);
            // contentEquals compares the label with any CharSequence the TextView holds, whether a
            // String or styled text.
            if (label.contentEquals(name.getText())) {
                return view;
            }
        }
        return null;
    }

    /**
     * The row's content text, or null when the row is missing, which differs from "" for an empty
     * value.
     */
    private String row(String label) {
        View view = rowView(label);
        return view == null ? null : ((TextView) view.findViewById(R.id.itemMyUserInfoDataContent)).getText().toString();
    }

    /** Taps a profile row, as a finger on the list would. */
    private void tapRow(String label) {
        // Unlike rowView, this needs the adapter to be set already.
        ListView list = list();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (label.contentEquals(((TextView) view.findViewById(R.id.itemMyUserInfoDataName)).getText())) {
                // performItemClick goes through the list's item click listener with the position
                // also given as the id, as a real tap on that row would.
                list.performItemClick(view, i, i);
                return;
            }
        }
        // Failing at once gives a clearer error than a null view later.
        throw new AssertionError("no row " + label);
    }

    /** Taps the entry with that text in the list of the dialog on top; false when it has none. */
    private static boolean pick(String text) {
        // Works on whichever dialog was shown last, so the dialog with the list must be on top.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.baseDialogListView);
        // Dialog lists have no header, so the search starts at 0.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (text.contentEquals(((TextView) view.findViewById(R.id.itemTextView)).getText())) {
                list.performItemClick(view, i, i);
                return true;
            }
        }
        return false;
    }

    /** Fills the password screen and submits; the message it answers with. */
    private String changePassword(String old, String password, String again) throws Exception {
        ((EditText) home.findViewById(R.id.passwordEdit)).setText(old);
        ((EditText) home.findViewById(R.id.newPasswordEdit)).setText(password);
        ((EditText) home.findViewById(R.id.newPasswordEdit2)).setText(again);
        // Clearing first keeps the previous answer from ending the wait at once.
        ShadowToast.reset();
        home.findViewById(R.id.headRightText).performClick();
        app.waitUntil("an answer", () -> AppDriver.latestToast() != null);
        return AppDriver.latestToast();
    }

    /**
     * Returns the latest toast right after the click without clearing or waiting, so it suits only
     * messages raised on the click.
     */
    private String suggest(String content, String mobile) {
        ((EditText) home.findViewById(R.id.suggestContentEditView)).setText(content);
        ((EditText) home.findViewById(R.id.suggestPhoneEditView)).setText(mobile);
        home.findViewById(R.id.settingSubmit).performClick();
        return AppDriver.latestToast();
    }

    /** Sets the date dialog on top to that day and presses its OK; the dialog. */
    private static Dialog pickDate(int year, int month, int day) {
        // The latest dialog must be a date dialog with baseDialogDatePicker, or the cast and
        // lookup fail.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.baseDialogDatePicker)).updateDate(year, month - 1, day);
        // DatePicker months count from 0, so the month passed in is lowered by one: 1992, 8, 8
        // becomes updateDate(1992, 7, 8).
        dialog.findViewById(R.id.baseDialogSend).performClick();
        return dialog;
    }

    /**
     * The single text field of the row edit screen; null while that screen is not shown.
     */
    private EditText edit() {
        return (EditText) home.findViewById(R.id.updateDataContentEdit);
    }

    /** The text of the shown view with that id; "" while there is none. */
    private CharSequence text(int id) {
        View view = home.findViewById(id);
        // Missing views, non-text views and views not VISIBLE all read as "", so callers compare
        // with contentEquals without a null check.
        return view instanceof TextView && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() : "";
    }

    /**
     * The title text in the screen header, under the same rules as text.
     */
    private CharSequence title() {
        return text(R.id.headTitleText);
    }

    /** Waits for a view showing that text on the current screen and taps it. */
    private void tap(String text) throws Exception {
        // The catch turns an AssertionError from byText while the view is absent into false, so
        // the wait keeps going.
        app.waitUntil(text, () -> {
            try {
                return app.byText(text) != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        // Looked up again after the wait, since the lambda does not pass the view out.
        app.byText(text).performClick();
    }

    /**
     * Writes a solid one-colour PNG of the given size; ARGB_8888 keeps the colour exact, so a
     * read-back pixel equals the colour passed in.
     */
    private static void writePng(File file, int width, int height, int color) throws Exception {
        // Creates missing parent folders, since the app's chosen output path may point into a
        // folder that does not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The device's media store, as far as the camera request needs it: Android hands a file
     * address given to the camera to the media store to scan, and passes on the item it names.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so file() can resolve ids without an instance. The item id is the 1-based
         * position in this list.
         */
        private static final List<File> FILES = new ArrayList<File>();

        /**
         * A file: address maps straight to its path; any other address is read as a media item
         * whose last segment is an id from call. For example, .../media/1 gives FILES.get(0).
         */
        static File file(Uri uri) {
            return "file".equals(uri.getScheme()) ? new File(uri.getPath())
                    : FILES.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The method name and extras are ignored; arg is taken as the file path. The reply
            // names it by the list size after adding, so the first file gets id 1.
            FILES.add(new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + FILES.size()));
            return out;
        }

        /**
         * Returning true reports the provider as ready.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The test never queries the store, so no rows are returned.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        /**
         * Every item is reported as a PNG image, matching what writePng writes.
         */
        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * No inserts, deletes or updates are backed by the store; these answer null or 0.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    static String form(String... pairs) throws Exception {
        StringBuilder form = new StringBuilder();
        // The pairs must come in twos; an odd count makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            // The ampersand goes before every pair but the first, so the body has no leading or
            // trailing separator.
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return form.toString();
    }
}
