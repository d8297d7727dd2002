package com.melreren.vocationaltraining;

import android.app.Activity;
import android.widget.EditText;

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
        System.out.println("screen: " + login.getClass().getSimpleName());
    }
}
