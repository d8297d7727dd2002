package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service's client interface, which is not served by any registry.
 * It connects to no push server: the calls the app makes do nothing, and the action and extra
 * names are this stand-in's own strings (the manifest registers MyPushReceiver for them), so a
 * run or test delivers a push by broadcasting them itself.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    /**
     * An empty body, unlike the real JPush SDK, whose init starts the push service for the app.
     */
    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
