/*
 * Runs a weather alert check in the background for a given source value. start() packs the value
 * into an intent extra, and the IntentService hands each intent, one at a time on its worker
 * thread, to onHandleIntent, which passes the value to WeatherAlertChecker.
 */
package com.norsadex.remind.weather.alert.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.weather.alert.schedule.WeatherAlertChecker;

public class WeatherAlertService extends IntentService {

  public WeatherAlertService() {
    super("WEATHER_ALERT_SERVICE");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent != null) {
      try {
        int from = intent.getIntExtra("WEATHER_ALERT_FROM", -1);
        // -1 is the default for a missing extra, so intents without a source value are ignored.
        if (from != -1)
          new WeatherAlertChecker().checkAlert(from);
      } catch (Exception e) {
        ErrorReporter.report(e);
      }
    }
  }

  public static void start(Context context, int from) {
    Intent intent = new Intent(context, WeatherAlertService.class);
    intent.putExtra("WEATHER_ALERT_FROM", from);
    context.startService(intent);
  }
}
