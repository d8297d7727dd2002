/*
 * Each screenshot goes through AppDriver.screenshot after a settle, so images and server replies
 * can land; the fixed 360 by 640 dp screen keeps every image the same size.
 */
package com.melreren.vocationaltraining;

import android.app.Activity;
import android.widget.EditText;

import com.melreren.vocationaltraining.activity.HomeActivity_;
import com.melreren.vocationaltraining.activity.HomeSignTaskActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: launches the launcher activity against the replacement server, follows the
 * screens it opens (splash, login, home and its tabs) and writes a PNG of each to target/screens.
 * Run by the README's start command, not by the default test run.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        app.settle(500);
        app.screenshot("01-splash");
        Activity login = app.follow();
        app.screenshot("02-login");
        ((EditText) login.findViewById(R.id.loginEditName)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.loginEditPassword)).setText("123456");
        app.byText("登录").performClick();
        Activity home = app.follow();
        app.settle(1500);
        app.screenshot("03-home");
        // A pending start takes the intent off the queue; the sign-in screen is then built
        // directly.
        if (app.nextStarted() != null) {
            // the daily sign-in screen opens on the first home visit of a day
            app.open(new android.content.Intent(home, HomeSignTaskActivity_.class));
            app.settle(1500);
            app.screenshot("04-sign-in");
            // Points the driver back at home so byText finds the tabs in its window.
            app.current = home;
        }
        String[] tabs = {"培训", "考试", "快查", "我的", "首页"};
        for (int i = 0; i < tabs.length; i++) {
            app.byText(tabs[i]).performClick();
            app.settle(1500);
            // Numbered after the earlier shots, 05-tab-1 to 09-tab-5.
            app.screenshot(String.format("%02d-tab-%d", 5 + i, i + 1));
        }
        System.out.println("screens written to target/screens; last: " + (home instanceof HomeActivity_));
    }
}
