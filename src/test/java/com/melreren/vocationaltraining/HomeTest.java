/*
 * Covers the app from its start: splash, login, the dashboard and its cache, the footer tabs, the
 * web pages behind banners and ranking, and signing out on an expired token. Each test gets a
 * fresh AppDriver. login drives the splash into the login screen and submits it. home also marks
 * today's sign-in prompt as seen and waits for the dashboard to fill. Some tests restart
 * StubServer partway through to change what the server knows.
 */
package com.melreren.vocationaltraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melreren.vocationaltraining.activity.HomeActivity_;
import com.melreren.vocationaltraining.activity.HomeSignTaskActivity_;
import com.melreren.vocationaltraining.activity.LoginActivity_;
import com.melreren.vocationaltraining.fragment.ExamMenuFragment;
import com.melreren.vocationaltraining.fragment.HomeFragment;
import com.melreren.vocationaltraining.fragment.LearnMenuFragment;
import com.melreren.vocationaltraining.fragment.MyMenuFragment;
import com.melreren.vocationaltraining.fragment.QuickSearchMenuFragment;
import com.melreren.vocationaltraining.fragment.html5.Html5Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class HomeTest {

    AppDriver app;

    @Before
    public void setUp() throws Exception {
        // A new driver per test, so no test sees another's opened activities.
        app = new AppDriver();
    }

    static SharedPreferences prefs() {
        // The same preferences file ExamTest.start writes, holding the sign-in date, the token and
        // the splash image URL.
        return RuntimeEnvironment.getApplication().getSharedPreferences("vocationaltrainingdata", Context.MODE_PRIVATE);
    }

    static void signPromptSeenToday() {
        // With today's date stored, the daily sign-in screen is not opened after login.
        prefs().edit().putString("lastSignDate", new SimpleDateFormat("yyyyMMdd").format(new Date())).commit();
    }

    /** From the app's start: splash, login with the given password, and the screen that follows. */
    Activity login(String password) throws Exception {
        app.launch();
        // Returns the login activity itself, not the one it starts. Callers use follow for that.
        Activity login = app.follow();
        ((EditText) login.findViewById(R.id.loginEditName)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.loginEditPassword)).setText(password);
        app.byText("登录").performClick();
        return login;
    }

    Activity home() throws Exception {
        signPromptSeenToday();
        login("123456");
        Activity home = app.follow();
        // The name text is filled once the dashboard reply arrives, so the wait marks the data as
        // loaded.
        app.waitUntil("the dashboard", () -> "张三".contentEquals(((TextView) home.findViewById(R.id.homeNameText)).getText()));
        return home;
    }

    @Test
    public void splashPicksTheCurrentImageSavesItAndOpensHomeWithAToken() throws Exception {
        signPromptSeenToday();
        // A stored token, even one the server rejects, sends the splash straight to home rather
        // than to login.
        AppDriver.storeToken("no-longer-valid");
        app.launch();
        assertEquals(HomeActivity_.class, app.follow().getClass());
        // The chosen splash image's URL is saved in lastImageUrl.
        app.waitUntil("the current image saved", () -> prefs().getString("lastImageUrl", "").endsWith("/files/splash2.png"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        Activity login = login("");
        View button = login.findViewById(R.id.loginSubmitButton);
        // 48 dp converted to pixels; at density 1.5 that is 72. The wait ends once layout has
        // given the button its full height.
        int height = Math.round(48 * login.getResources().getDisplayMetrics().density);
        app.waitUntil("the login button at full height", () -> button.getHeight() == height);
        // The empty password is refused with a toast before any request is made.
        assertEquals("请输入密码", AppDriver.latestToast());
        ((EditText) login.findViewById(R.id.loginEditName)).setText("");
        app.byText("登录").performClick();
        assertEquals("请输入用户名", AppDriver.latestToast());
        ((EditText) login.findViewById(R.id.loginEditName)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.loginEditPassword)).setText("wrong");
        app.byText("登录").performClick();
        app.waitUntil("the server's refusal", () -> "用户名或密码错误".equals(AppDriver.latestToast()));
        // A wrong password starts no activity and stores no token.
        assertNull(app.nextStarted());
        assertNull(prefs().getString("token", null));
    }

    @Test
    public void loginOpensTheDashboardWhichIsCachedForTheNextVisit() throws Exception {
        Activity home = home();
        assertEquals("北京 北京东城经销店", ((TextView) home.findViewById(R.id.homeExplanation)).getText().toString());
        assertEquals("五等兵", ((TextView) home.findViewById(R.id.homeGradeTextView)).getText().toString());
        assertEquals("120", ((TextView) home.findViewById(R.id.homeExperienceTextView)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.homeRankingTextView)).getText().toString());
        // The two medals are drawn at alpha 255 and 90.
        assertEquals(255, ((android.widget.ImageView) home.findViewById(R.id.medalImage)).getImageAlpha());
        assertEquals(90, ((android.widget.ImageView) home.findViewById(R.id.medalBrandImage)).getImageAlpha());
        // the splash opened the database of "no token"; after login the user's own is used
        assertEquals(prefs().getString("token", null) + ".db",
                com.melreren.vocationaltraining.db.DbOpenHelper.getInstance((com.melreren.vocationaltraining.activity.BaseActivity) home).getDatabaseName());

        // the next visit with the same token shows the cached reply before any answer
        StubServer.start();
        // The cached name is on screen as soon as the activity opens, checked without any wait.
        Activity again = app.open(new android.content.Intent(home, HomeActivity_.class));
        assertEquals("张三", ((TextView) again.findViewById(R.id.homeNameText)).getText().toString());
    }

    @Test
    public void footerTabsShowTheirScreens() throws Exception {
        FragmentActivity home = (FragmentActivity) home();
        // Ends on 首页 so that the home fragment's return is checked too. Each tab must be selected
        // and must put its fragment class in contentFragment.
        Object[][] tabs = {{"培训", LearnMenuFragment.class}, {"考试", ExamMenuFragment.class},
                {"快查", QuickSearchMenuFragment.class}, {"我的", MyMenuFragment.class}, {"首页", HomeFragment.class}};
        for (Object[] tab : tabs) {
            TextView view = (TextView) app.byText((String) tab[0]);
            view.performClick();
            app.settle(200);
            assertTrue(view.isSelected());
            assertTrue(((Class<?>) tab[1]).isInstance(home.getSupportFragmentManager().findFragmentById(R.id.contentFragment)));
        }
    }

    @Test
    public void rankingOpensItsWebPageAndTheFirstVisitOfADayOpensSignIn() throws Exception {
        login("123456");
        FragmentActivity home = (FragmentActivity) app.follow();
        // No sign-in date is stored here, so the sign-in screen is the next activity started.
        assertEquals(HomeSignTaskActivity_.class.getName(), app.nextStarted().getComponent().getClassName());
        app.waitUntil("the dashboard", () -> "张三".contentEquals(((TextView) home.findViewById(R.id.homeNameText)).getText()));
        app.waitUntil("the banners", () -> home.findViewById(R.id.itemHomeNewImage) != null);
        home.findViewById(R.id.itemHomeNewImage).performClick();
        assertPage(home, "三十六计", "http://news-portal.example/html/newslist1.php");
        home.onBackPressed();
        app.settle(300);
        ((android.view.View) app.byText("经验排名").getParent()).performClick();
        assertPage(home, "经验排名", "http://ranking.example/html/ranklist.php?userid=1");
    }

    void assertPage(FragmentActivity home, String title, String url) throws Exception {
        // Settles first so the fragment transaction has committed. It then checks the header title
        // and the URL the ShadowWebView last loaded.
        app.settle(300);
        Html5Fragment page = (Html5Fragment) home.getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        assertEquals(title, ((TextView) page.getView().findViewById(R.id.headTitleText)).getText().toString());
        assertEquals(url, ((ShadowWebView) Shadow.extract(page.getView().findViewById(R.id.html5WebView))).getLastLoadedUrl());
    }

    @Test
    public void anExpiredTokenSignsOutToLoginAndLoggingInAgainWorks() throws Exception {
        Activity first = home();
        // A second home on top of the first, so the test can check that signing out closes both.
        Activity home = app.open(new android.content.Intent(first, HomeActivity_.class));
        StubServer.start(); // the server forgets every token
        // Switching tabs away and back makes a request that the now unknown token fails.
        app.byText("我的").performClick();
        app.settle(300);
        app.byText("首页").performClick();
        app.waitUntil("signing out", home::isFinishing);
        app.waitUntil("the exit broadcast closing the other screen", first::isFinishing);
        assertEquals("帐号已过期,请重新登录...", AppDriver.latestToast());
        // Signing out clears the stored token and opens login, where the same account logs in
        // again.
        assertNull(prefs().getString("token", null));
        Activity login = app.follow();
        assertEquals(LoginActivity_.class, login.getClass());
        ((EditText) login.findViewById(R.id.loginEditName)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.loginEditPassword)).setText("123456");
        app.byText("登录").performClick();
        assertEquals(HomeActivity_.class, app.follow().getClass());
    }
}
