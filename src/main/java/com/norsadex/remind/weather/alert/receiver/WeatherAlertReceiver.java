package com.norsadex.remind.weather.alert.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsadex.remind.weather.alert.schedule.WeatherAlertAlarmScheduler;
import com.norsadex.remind.weather.alert.service.WeatherAlertService;

import java.util.Calendar;

/**
 * Runs the weather alert checks set by WeatherAlertAlarmScheduler: in the evening tomorrow's
 * forecast (type 1), in the morning today's summary (type 2). Each check sets the next one.
 */
public class WeatherAlertReceiver extends BroadcastReceiver {
  private static final int MORNING_HOUR = 7;
  private static final int EVENING_HOUR = 20;

  @Override
  public void onReceive(Context context, Intent intent) {
    // The alarm carries no type; the time of day tells the two checks apart.
    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    WeatherAlertService.start(context, hour < 12 ? 2 : 1);
    scheduleNextCheck();
  }

  /**
   * Sets the next check at 7:00 or 20:00, whichever comes first. Called at app start and after
   * each check; a new call replaces the pending one.
   */
  public static void scheduleNextCheck() {
    Calendar next = Calendar.getInstance();
    int hour = next.get(Calendar.HOUR_OF_DAY);
    next.set(Calendar.MINUTE, 0);
    next.set(Calendar.SECOND, 0);
    next.set(Calendar.MILLISECOND, 0);
    if (hour < MORNING_HOUR) {
      next.set(Calendar.HOUR_OF_DAY, MORNING_HOUR);
    } else if (hour < EVENING_HOUR) {
      next.set(Calendar.HOUR_OF_DAY, EVENING_HOUR);
    } else {
      next.add(Calendar.DAY_OF_YEAR, 1);
      next.set(Calendar.HOUR_OF_DAY, MORNING_HOUR);
    }
    new WeatherAlertAlarmScheduler().scheduleAlert(next.getTimeInMillis());
  }
}
