/*
 * Handles JPush broadcasts, where only the notification-opened action has an effect. For that
 * action it parses the notification's extra JSON, takes its "url" value, and starts
 * NewsDetailActivity_ with it as contentUrl and an empty title. Any exception from parsing the
 * extras or starting the activity is logged through ErrorUtils and not rethrown, so the receiver
 * returns normally. The registration, message and notification-received actions change nothing.
 */
package com.melreren.vocationaltraining.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.melreren.vocationaltraining.activity.NewsDetailActivity_;
import com.melreren.vocationaltraining.utils.ErrorUtils;
import com.melreren.vocationaltraining.utils.JsonUtils;
import com.melreren.vocationaltraining.utils.TypeUtils;

/**
 * 极光推送-接受器
 * 
 */
public class MyPushReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			// message to subscribe
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			// noticification to subscribe
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			try {
				Intent activityIntent = new Intent(context,
						NewsDetailActivity_.class);
				activityIntent.putExtra("title", "");
				activityIntent.putExtra("contentUrl", TypeUtils.getJsonString(JsonUtils.getJsonObject(bundle
						.getString(JPushInterface.EXTRA_EXTRA)),"url"));
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
				// receiver's context, not from an activity.
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(activityIntent);
			} catch (Exception e) {
				ErrorUtils.outErrorLog(e);
			}
		}
	}
}
