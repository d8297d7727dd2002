/*
 * On process start, builds a device description string once and starts JPush push messaging with
 * its debug logging off; getEquip then hands that string to callers for the rest of the process.
 */
package com.melreren.vocationaltraining.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import org.androidannotations.annotations.EApplication;

@EApplication
public class VocationalTrainingApplication extends Application {
	private String equip;
	@Override
	public void onCreate() {
		super.onCreate();
		//初始化
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;  // 屏幕宽度（像素）
		int height = metric.heightPixels;  // 屏幕高度（像素）
		// Height comes before width: model M on release 9 with a screen 1080 wide and 1920 tall
		// gives "M,android9,1920x1080".
		equip = Build.MODEL + ",android" + Build.VERSION.RELEASE + "," + height + "x" + width;
		//推送
		JPushInterface.setDebugMode(false); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
	}
	
	
	public String getEquip() {
		return equip;
	}

}
