/*
 * Common base for the app's screens. In onCreate it registers a receiver for
 * "exit_activity_action", which lets signOutOperating close every open screen and then open login.
 * The login token lives in three places: a field, the intent extra "token" and the
 * "vocationaltrainingdata" preferences. getToken fills the field from them in that order, and
 * isLogin, setToken and signOutOperating read or change all three. Clicks and dialog buttons name
 * public no-argument methods as strings, and reflection calls them on this activity. It also hides
 * the keyboard on touches outside a focused EditText, swaps fragments into contentFragment,
 * forwards pause and resume to JPush, and releases the receiver and dialogs in onDestroy.
 */
package com.melreren.vocationaltraining.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.melreren.vocationaltraining.R;
import com.melreren.vocationaltraining.dialog.ask.CancelAskDialog;
import com.melreren.vocationaltraining.dialog.ask.ConfirmCancelAskDialog;
import com.melreren.vocationaltraining.utils.BitmapLoader;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.JudgeUtils;

import java.io.Serializable;
import java.lang.reflect.Method;

public class BaseActivity extends FragmentActivity implements DialogInterface.OnCancelListener {

    protected BroadcastReceiver activityInternalReceiver;
    private ConfirmCancelAskDialog confirmCancelAskDialog;
    private CancelAskDialog cancelAskDialog;

    protected ProgressDialog progressDialog;

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    private BitmapLoader defaultBitmapLoader;

    /**
     * The loader is created on first use, with default_load_image as its second argument, and
     * reused after that.
     */
    public BitmapLoader getDefaultBitmapLoader() {
        if (defaultBitmapLoader == null) {
            defaultBitmapLoader = new BitmapLoader(Glide.with(this), R.drawable.default_load_image);
        }
        return defaultBitmapLoader;
    }

    /**
     * Every screen registers its internal receiver here, so the exit broadcast reaches it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActivityInternalReceiver();
    }

    /**
     * Subclasses extend addBroadcastAction to add actions, or return false to create no receiver.
     * The receiver forwards to onReceive, so subclasses react to broadcasts by overriding that
     * method.
     */
    protected void registerActivityInternalReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        if (addBroadcastAction(intentFilter)) {
            activityInternalReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    BaseActivity.this.onReceive(context, intent);
                }
            };
        }
        if (activityInternalReceiver != null) {
            registerReceiver(activityInternalReceiver, intentFilter);
        }
    }

    protected boolean addBroadcastAction(IntentFilter intentFilter) {
        intentFilter.addAction("exit_activity_action");
        return true;
    }

    /**
     * Runs from onDestroy, and only unregisters a receiver that was created.
     */
    protected void unregisterActivityInternalReceiver() {
        if (activityInternalReceiver != null) {
            unregisterReceiver(activityInternalReceiver);
        }
    }

    public void onReceive(Context context, Intent intent) {
        // An override that does not call super loses this exit behaviour.
        if ("exit_activity_action".equals(intent.getAction())) {
            this.finish();
        }
    }

    public void showProgressDialog(String message) {
        // A single dialog is reused, and later calls only change its message.
        if (progressDialog == null) {
            progressDialog = getProgressDialog(message);
        } else {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    protected ProgressDialog getProgressDialog(String message) {
        return JudgeUtils.getRoundProgressDialog(message,this,this);
    }

    public void alertMessage(int reId) {
        alertMessage(getString(reId));
    }

    public TextView getTitleTextView() {
        return (TextView) findViewById(R.id.headTitleText);
    }

    public void setHeadTitle(String title) {
        TextView titleTextView = getTitleTextView();
        {
            if (titleTextView != null) {
                titleTextView.setText(title);
            }
        }
    }

    public void rightShow() {
        View view = findViewById(R.id.headRightImage);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void alertMessage(String message) {
        if (message != null)
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The view's tag is the name of a method to run. getMethod finds only public no-argument
     * methods, including inherited ones. A missing name raises an exception that is only logged.
     */
    public void reflexRunClick(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            reflexRunClick(tag.toString());
        }
    }

    public void reflexRunClick(String runMethod) {

        try {
            Method method = this.getClass().getMethod(runMethod);
            method.invoke(this);
        } catch (Exception e) {
            ErrorUtils.outErrorLog(e);
        }
    }

    public void reflexRunFragmentClick(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            reflexRunFragmentClick(tag.toString());
        }
    }

    /**
     * By default this runs the method on the activity, the same as reflexRunClick.
     */
    public void reflexRunFragmentClick(String runMethod) {
        reflexRunClick(runMethod);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is dispatched first, so the keyboard check never blocks the touch.
        boolean returnBoolena = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return returnBoolena;
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its window bounds.
     * The comparisons are strict, so an edge counts as outside. For an EditText at (100,200) sized
     * 300×50, a touch at (150,220) keeps the keyboard open and a touch at (50,220) hides it.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    protected void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void backClick() {
        this.onBackPressed();
    }


    /**
     * A null or already visible fragment is ignored. A fragment not yet added replaces the
     * contents of contentFragment, and an added one is shown. Without isAddBack, every back-stack
     * entry is popped immediately before the commit, so the new fragment becomes the root.
     */
    public void showCurrFragment(Fragment fragment, boolean isAddBack) {
        if (fragment != null && !fragment.isVisible()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (!fragment.isAdded()) {
                transaction.replace(R.id.contentFragment, fragment);
            } else {
                transaction.show(fragment);
            }
            if (isAddBack) {
                transaction.addToBackStack(null);
            } else {
                int num = fm.getBackStackEntryCount();
                for (int i = 0; i < num; i++) {
                    fm.popBackStackImmediate();
                }
            }
            transaction.commit();
        }
    }

    public void showCurrFragment(Fragment fragment) {
        showCurrFragment(fragment, false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    public String getIntentString(String name) {
        return getIntent().getStringExtra(name);
    }

    public int getIntentInt(String name) {
        // -1 is returned when the extra is missing.
        return getIntent().getIntExtra(name, -1);
    }

    public int getIntentInt(String name, int defaultValue) {
        return getIntent().getIntExtra(name, defaultValue);
    }

    public long getIntentLong(String name) {
        return getIntentLong(name, -1);
    }

    public long getIntentLong(String name, long defaultValue) {
        return getIntent().getLongExtra(name, defaultValue);
    }

    public void setIntentLong(String name, long value) {
        getIntent().putExtra(name, value);
    }

    public Serializable getIntentSerializable(String name) {
        return getIntent().getSerializableExtra(name);
    }

    public void setIntentString(String name, String value) {
        getIntent().putExtra(name, value);
    }

    public void setIntentBoolean(String name, boolean value) {
        getIntent().putExtra(name, value);
    }

    public boolean getIntentBoolean(String name) {
        return getIntentBoolean(name, false);
    }

    public boolean getIntentBoolean(String name, boolean defaultValue) {
        return getIntent().getBooleanExtra(name, defaultValue);
    }

    public void setIntentInt(String name, int value) {
        getIntent().putExtra(name, value);
    }

    public void setIntentFloat(String name, float value) {
        getIntent().putExtra(name, value);
    }

    public float getIntentFloat(String name, float defaultValue) {
        return getIntent().getFloatExtra(name, defaultValue);
    }

    public double getIntentDouble(String name) {
        return getIntentDouble(name, 0);
    }

    public void setIntentDouble(String name, double value) {
        getIntent().putExtra(name, value);
    }

    public double getIntentDouble(String name, double defaultValue) {
        return getIntent().getDoubleExtra(name, defaultValue);
    }

    public float getIntentFloat(String name) {
        return getIntentFloat(name, 0);
    }

    public void setIntentSerializable(String name, Serializable serializable) {
        getIntent().putExtra(name, serializable);
    }

    public void removeIntentData(String name) {
        getIntent().removeExtra(name);
    }

    public SharedPreferences getSharedPreferences() {
        // This is the app-wide preferences file that holds "token" and "lastImageUrl".
        return getSharedPreferences("vocationaltrainingdata", Context.MODE_PRIVATE);
    }

    public SharedPreferences getCurrUserSharedPreferences() {
        // The preferences file is named by the current token, so each login has its own file.
        return getSharedPreferences(getToken(), Context.MODE_PRIVATE);
    }

    /**
     * The lookup order is the field, then the intent extra, then preferences. A preference value,
     * even null, is copied back into the intent extra. While nothing is found the field stays
     * null, so every call repeats the lookup.
     */
    public String getToken() {
        if (token == null) {
            token = getIntentString("token");
            if (token == null) {
                token = getSharedPreferences().getString("token", null);
                setIntentString("token", token);
            }
        }
        return token;
    }

    public void tokenFail() {
        signOutOperating();
    }


    private String token;

    /**
     * Null removes the stored token while one is found, and clears the intent extra and the
     * field. A different token is written to the field, the intent and preferences. A token equal
     * to the cached one writes nothing.
     */
    public void setToken(String token) {
        if (token == null) {
            if (isLogin()) {
                SharedPreferences.Editor editor = getSharedPreferences().edit();
                editor.remove("token");
                editor.commit();
            }
            this.token = null;
            setIntentString("token", null);
        } else if (!token.equals(this.token)) {
            this.token = token;
            setIntentString("token", token);
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putString("token", token);
            editor.commit();
        }
    }

    public void showLoadDataProgressDialog() {
    }

    public void cancelLoadDataProgressDialog() {
    }

    public void showOperatingProgressDialog(String message) {
        showProgressDialog(message);
    }

    public void cancelOperatingProgressDialog() {
        cancelProgressDialog();
    }

    /**
     * Returns "" when external storage is not mounted, so callers then build a path without a
     * storage root.
     */
    public String getResourcesCachePath() {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

        return sdCardExist ? Environment.getExternalStorageDirectory().toString() : "";
    }

    public boolean isLogin() {
        return getToken() != null;
    }

    public boolean isResponseResult() {
        // Becomes false once finish has been called, which lets late replies skip UI work.
        return !isFinishing();
    }

    /**
     * Like reflexRunClick, but it resolves through the getSubClasses and getSubObject hooks, so a
     * subclass can aim the call at another object. Failures go to error, which does nothing here.
     */
    public void runMethod(String methodName) {
        try {
            Method method = getSubClasses().getMethod(String.valueOf(methodName));
            method.invoke(getSubObject());
        } catch (Exception e) {
            e.printStackTrace();
            error(e);
        }
    }

    public void error(Exception e) {
    }

    public Class getSubClasses() {
        return this.getClass();
    }

    public Object getSubObject() {
        return this;
    }

    public void showConfirmCancelAskDialog(String messageContent) {
        // By default the confirm button runs confirmCancelAskDialogDetermineClick, which is empty
        // here and meant to be overridden.
        showConfirmCancelAskDialog(messageContent, "confirmCancelAskDialogDetermineClick");
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    public void showConfirmCancelAskDialog(String messageContent, String runMethod) {
        showConfirmCancelAskDialog(messageContent, "请选择", runMethod);
    }

    public void showConfirmCancelAskDialog(String messageContent, String title, String runMethod) {
        if (confirmCancelAskDialog == null) {
            confirmCancelAskDialog = new ConfirmCancelAskDialog(this);
        }
        confirmCancelAskDialog.show();
        confirmCancelAskDialog.setContent(messageContent, title);
        confirmCancelAskDialog.setRunMethod(runMethod);
    }

    public void showCancelAskDialog(String messageContent, String titileValue, String runMethod) {
        if (cancelAskDialog == null) {
            cancelAskDialog = new CancelAskDialog(this);
        }
        cancelAskDialog.show();
        cancelAskDialog.setContentValue(messageContent);
        cancelAskDialog.setTitileValue(titileValue);
        cancelAskDialog.setRunMethod(runMethod);
    }

    public void showCancelAskDialog(String messageContent, String runMethod) {
        showCancelAskDialog(messageContent, "提示", runMethod);
    }

    public void confirmCancelAskDialogDetermineClick() {
    }

    /**
     * Unlike setToken(null), this always clears the token from the field, the intent and
     * preferences. The exit broadcast finishes every screen whose receiver is registered, and then
     * the login screen is opened.
     */
    public void signOutOperating() {
        token = null;
        removeIntentData("token");
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove("token");
        editor.commit();
        {
            Intent exitActivity = new Intent();
            exitActivity.setAction("exit_activity_action");
            sendBroadcast(exitActivity);
        }
        {
            Intent intent = new Intent();
            intent.setClassName(this, "com.melreren.vocationaltraining.activity.LoginActivity_");
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // The receiver is unregistered, and any dialogs still showing are cancelled, before
        // super.onDestroy.
        unregisterActivityInternalReceiver();
        cancelProgressDialog();
        if (confirmCancelAskDialog != null && confirmCancelAskDialog.isShowing()) {
            confirmCancelAskDialog.cancel();
        }
        if (cancelAskDialog != null && cancelAskDialog.isShowing()) {
            cancelAskDialog.cancel();
        }
        super.onDestroy();
    }
}
