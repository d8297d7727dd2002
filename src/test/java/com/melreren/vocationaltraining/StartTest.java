/*
 * Runs under AppTestRunner and launches the app with AppDriver, then passes only if the object
 * app.follow() returns is exactly a LoginActivity_ instance; getClass equality rejects subclasses.
 */
package com.melreren.vocationaltraining;

import static org.junit.Assert.assertEquals;

import com.melreren.vocationaltraining.activity.LoginActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void splashWithoutTokenOpensLogin() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        assertEquals(LoginActivity_.class, app.follow().getClass());
    }
}
