/*
 * Posts a weather alert message as a status-bar notification that opens MainActivity when tapped.
 * The tap intent carries FROM set to 1 and the caller's from value under WEATHER_ALERT_FROM, which
 * WeatherAlertUtils.handleAlertIntent reads later. Any exception while building or posting the
 * notification goes to ErrorReporter and is not thrown.
 */
package com.norsadex.remind.weather.alert.notification;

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
 * Show the weather warning in notification bar.
 */
public class AlertNotifier {
  /**
   * Add message to notification bar.
   */
  public void showNotification(String message, int from) {
    try {
      Context context = AlarmClockApplication.getAppContext();
      NotificationManager manager = (NotificationManager) context.getSystemService(
          Context.NOTIFICATION_SERVICE);

      Intent launchIntent = new Intent(context, MainActivity.class);
      launchIntent.putExtra("FROM", 1);
      launchIntent.putExtra("WEATHER_ALERT_FROM", from);

      // FLAG_CANCEL_CURRENT with the fixed request code 0 cancels any earlier pending intent, so a
      // tap delivers the newest from value.
      PendingIntent pendingIntent = PendingIntent.getActivity(context,
          0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
      Notification notification = new Notification.Builder(context)
          .setSmallIcon(R.mipmap.weather_alert_notification_icon)
          .setContentTitle(AlarmClockApplication.getAppContext().getString(
              R.string.weather_alert_title))
          .setContentText(message).setContentIntent(pendingIntent).getNotification();
      notification.flags = Notification.FLAG_AUTO_CANCEL;
      // The notification id is fixed, so a later alert replaces the one already shown instead of
      // adding a second.
      manager.notify(10008, notification);
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }
}
