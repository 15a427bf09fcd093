/*
 * Builds and posts an ongoing notification with a custom layout that reflects whether the overlay
 * is enabled, or cancels it when the show-notification setting is off. showNotificationBar stores
 * the context and reads both flags from shared preferences into static fields. It then fills the
 * RemoteViews through helpers that read those fields, so the helpers are valid only after it has
 * run. Tapping the notification body sends a broadcast, and the settings image opens
 * PaddyInitActivity. Posting with the fixed id 1 replaces any earlier notification instead of
 * adding another.
 */
package com.talnoria.stopper.utils;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.talnoria.stopper.R;
import com.talnoria.stopper.screen.PaddyInitActivity;

public class CustomNotification {

	private static final int MY_NOTIFICATION_ID = 1;
	/**
	 * Set on every showNotificationBar call, and the title and content helpers read strings
	 * through it.
	 */
	private static Context mContext;
	private static PendingIntent mContentIntent;
	private static Intent mNotificationIntent;

	private static boolean my_enable;
	private static boolean my_enable_shownotification;

	/**
	 * Opened once and kept for the process, so later calls reuse it even when passed another
	 * context.
	 */
	private static SharedPreferences preferences;
	static RemoteViews remoteViews;

	@SuppressLint("NewApi")
	public static void showNotificationBar(Context mContext) {

		CustomNotification.mContext = mContext;

		if (preferences == null) {
			preferences = mContext.getSharedPreferences(CommonValues.MY_PREF,
					Context.MODE_PRIVATE);
		}
		my_enable_shownotification = preferences.getBoolean(
				CommonValues.MY_SHOW_NOTIFICATION, true);
		my_enable = preferences.getBoolean(CommonValues.MY_ENABLE, true);
		remoteViews = new RemoteViews(mContext.getPackageName(),
				R.layout.item_notificationbar);

		NotificationManager mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				mContext);

		mNotificationIntent = new Intent(mContext, PaddyInitActivity.class);
		// NEW_TASK lets the activity start from a notification outside any task. CLEAR_TOP reuses
		// an existing instance in the task by clearing the activities above it.
		mNotificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContentIntent = PendingIntent.getActivity(mContext, 0,
				mNotificationIntent, PendingIntent.FLAG_CANCEL_CURRENT
						| PendingIntent.FLAG_UPDATE_CURRENT);

		// The broadcast intent carries only an action, so whichever receiver is registered for
		// that action decides what the tap does.
		PendingIntent pendingIntentBroardCast = PendingIntent.getBroadcast(
				mContext, 0, new Intent("com.gpaddy.eyehealthcare.ENABLE"),
				PendingIntent.FLAG_UPDATE_CURRENT);

		notificationBuilder.setSmallIcon(getSmallIcon());
		remoteViews.setImageViewResource(R.id.image_eyessave,
				getResourceDrawable());
		remoteViews.setTextViewText(R.id.text_title_eyes,
				getTitleNotificationBar());
		remoteViews.setTextViewText(R.id.text_content_eyes,
				getContentNotificationBar());

		remoteViews.setOnClickPendingIntent(R.id.image_setting, mContentIntent);

		notificationBuilder.setTicker(getTitleNotificationBar());
		notificationBuilder.setContentIntent(pendingIntentBroardCast);
		notificationBuilder.setContent(remoteViews);
		notificationBuilder.setOngoing(true);

		// The notification is built even when it is hidden, and in that case it is cancelled by id
		// instead.
		if (my_enable_shownotification) {
			mNotificationManager.notify(MY_NOTIFICATION_ID,
					notificationBuilder.build());
		} else {
			mNotificationManager.cancel(MY_NOTIFICATION_ID);
		}

	}

	private static int getResourceDrawable() {
		return my_enable ? R.drawable.icon_android
				: R.drawable.icon_android_disable;
	}

	private static int getSmallIcon() {
		return my_enable ? R.drawable.icon_on : R.drawable.icon_off;
	}

	private static String getTitleNotificationBar() {
		return my_enable ? mContext.getString(R.string.paddy_protect_eye_enable)
				: mContext.getString(R.string.paddy_protect_eye_disable);
	}

	private static String getContentNotificationBar() {
		return my_enable ? mContext.getString(R.string.paddy_disable_protect)
				: mContext.getString(R.string.paddy_enable_protect);
	}
}
