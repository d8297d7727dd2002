/*
 * Keeps the activity under test in current, which launch, open and follow replace and nextStarted,
 * byText and screenshot read. Waiting idles Robolectric's main looper in short rounds with sleeps
 * between them, so work on other threads, such as server calls, can post its results. The static
 * helpers send HTTP requests with the token header and parse JSON replies for tests that bypass
 * the screens.
 */
package com.melreren.vocationaltraining;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.Glide;

import net.sf.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * Drives the app as Android would under Robolectric: starts the launcher activity, follows the
 * activities each screen starts, waits for background work and the server, finds views by text.
 */
public class AppDriver {

    /**
     * Public so a test can point it back at an earlier activity after opening another one.
     */
    public Activity current;

    public AppDriver() throws Exception {
        // Every test builds a driver first, so the server is started before any request.
        StubServer.start();
        // each test is a fresh process: Glide's caches must not outlive the last test's app
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    }

    /** Starts the launcher activity. */
    public Activity launch() {
        current = Robolectric.buildActivity(MainActivity_.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        return current;
    }

    /** Idles the main looper until the condition holds, or fails after the timeout. */
    public void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Gives up after 20 seconds; each round runs 50 ms of queued main-thread work, then sleeps
        // 20 ms so other threads can progress.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // A null result counts as not yet.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets queued work and answers arrive for a while. */
    public void settle(long millis) throws Exception {
        // Unlike waitUntil it has no condition and always runs the full time.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The next activity the current one started, or null. */
    public Intent nextStarted() {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start is
        // returned once.
        return ((ShadowActivity) Shadow.extract(current)).getNextStartedActivity();
    }

    /** Waits for the current screen to start another activity, and brings that one up. */
    @SuppressWarnings("unchecked")
    public Activity follow() throws Exception {
        final Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it saw when the wait ended.
        waitUntil("a started activity", () -> (next[0] = nextStarted()) != null);
        return open(next[0]);
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) throws Exception {
        // The class is loaded by its name from the intent's component, so the intent must name its
        // component explicitly.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(type, intent).setup().get();
        return current;
    }

    /** Stores a token the way login does, so the launcher opens home. */
    public static void storeToken(String token) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("vocationaltrainingdata", Context.MODE_PRIVATE).edit().putString("token", token).commit();
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first shown view whose text equals the given one. */
    public View byText(String text) {
        // Searches only the current activity's window, so current must follow screen changes
        // first.
        View found = byText(current.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no view shows " + text);
        }
        return found;
    }

    private static View byText(View view, String text) {
        // A hidden view hides its whole subtree, so text on a gone tab or page never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A reply of the replacement server: its status and body, read from the error stream too. */
    public static class Answer {
        int status;
        String body;
        /**
         * The raw reply, for bodies that are not text.
         */
        byte[] bytes;
    }

    /** A request to the replacement server (a JSON or form body, the token as the app sends it). */
    public static Answer request(String method, String url, String token, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Token", token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            // The type follows the first character: a brace means JSON, anything else a form.
            connection.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        Answer answer = new Answer();
        answer.status = connection.getResponseCode();
        // For status 400 and above the body is on the error stream, which can be null, hence the
        // check below.
        InputStream in = answer.status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        answer.bytes = bytes.toByteArray();
        answer.body = bytes.toString("UTF-8");
        return answer;
    }

    /** A request to the replacement server; its JSON reply. */
    public static JSONObject http(String method, String url, String token, String body) throws Exception {
        // The status is not checked, so error replies are parsed too, as the tests that read
        // error_code need; the body must be a JSON object.
        return JSONObject.fromObject(request(method, url, token, body).body);
    }

    /** Logs in on the server as the app does, and returns the token. */
    public static String login(String username, String password) throws Exception {
        // The token is taken from data.token of the reply, and get and post send it back in the
        // Token header.
        return http("POST", "https://api.training.example/user/login", null, "username=" + username + "&password=" + password)
                .getJSONObject("data").getString("token");
    }

    /** Writes a PNG of the current screen to target/screens/NAME.png. */
    public void screenshot(String name) throws Exception {
        View root = current.getWindow().getDecorView();
        // A bitmap needs a positive size, so a window not yet laid out still gets a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; mkdirs does nothing if the directory exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
