/*
 * Screen and density helpers: pixel sizes read from the activity's default display, dp-to-pixel
 * rounding, and the app's version name.
 */
package com.melreren.vocationaltraining.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public class ControlsUtils {

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getCurrScreeWidth(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    /**
     * 屏幕尺寸（像素）：{高, 宽}
     */
    public static int[] getCurrScreenSize(Activity activity) {
        DisplayMetrics metrics = getDisplayMetrics(activity);
        return new int[]{metrics.heightPixels, metrics.widthPixels};
    }

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before the cast rounds to nearest for positive values: at density 1.5, 3 dip
        // is 4.5 + 0.5 = 5 px and 1 dip is 1.5 + 0.5 = 2 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 清单中的versionName
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorUtils.outErrorLog(e);
            // Returns an empty string, not null, when the package lookup fails.
            return "";
        }
    }
}
