/*
 * Posts and cancels status-bar notifications through the system NotificationManager; each one
 * opens MainActivity when tapped. The one-argument show and the no-argument cancel both use id
 * 10001 with the app name as title. A later message therefore replaces the earlier one instead of
 * adding another, and cancel removes it. Failures go to ErrorReporter instead of being thrown.
 */
package com.norsadex.remind.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.main.MainActivity;
import com.norsadex.remind.pro.R;

/**
 * Notification相关工具
 */

public class NotificationUtils {

	/**
	 * 显示通知
	 */
	public static void showNotification(String text) {
		showNotification(10001, AlarmClockApplication.getAppContext().getString(R.string.app_name), text);
	}

	/**
	 * 显示通知
	 */
	public static void showNotification(int notificationId, String title, String text) {
		try {
			NotificationManager mNotificationManager = (NotificationManager) AlarmClockApplication.getAppContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent(AlarmClockApplication.getAppContext(), MainActivity.class);
			PendingIntent pintent = PendingIntent.getActivity(AlarmClockApplication.getAppContext(), 0, intent,
					Intent.FLAG_ACTIVITY_NEW_TASK);
			Notification notification = new Notification.Builder(AlarmClockApplication.getAppContext())
					.setSmallIcon(R.mipmap.notification_icon)
					.setContentTitle(title)
					.setContentText(text)
					.setContentIntent(pintent).getNotification();
			// Assigning replaces all existing flags with auto-cancel, so tapping the notification
			// also dismisses it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// Posting with an id that is already showing updates that notification in place.
			mNotificationManager.notify(notificationId, notification);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	/**
	 * 取消通知
	 */
	public static void cancelNotification() {
		NotificationUtils.cancelNotification(10001);
	}

	/**
	 * 根据ID取消通知
	 */
	public static void cancelNotification(int notificationId) {
		try {
			NotificationManager mNotificationManager = (NotificationManager) AlarmClockApplication.getAppContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(notificationId);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
}
