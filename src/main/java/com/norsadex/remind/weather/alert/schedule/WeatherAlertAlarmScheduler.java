/*
 * Schedules the weather alert broadcast for a given time: it makes sure a lasting alert id exists
 * in preferences, builds an intent for WeatherAlertReceiver whose data URI ends with that id, and
 * hands the pending intent to AlarmScheduler, cancelling it first and then setting it.
 */
package com.norsadex.remind.weather.alert.schedule;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.core.alarm.AlarmScheduler;
import com.norsadex.remind.weather.alert.receiver.WeatherAlertReceiver;

/**
 * Alarm scheduler which triggers the weather alert receiver.
 */
public class WeatherAlertAlarmScheduler {

    public void scheduleAlert(long triggerTime) {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        long alertId = prefs.getWeatherAlertId().get();
        // A negative stored id counts as unassigned, so the current time in milliseconds becomes
        // the id and is saved, and later calls build the same URI.
        if (alertId < 0) {
            alertId = System.currentTimeMillis();
            prefs.getWeatherAlertId().put(alertId);
        }
        Intent intent = new Intent();
        intent.setClass(AlarmClockApplication.getAppContext(), WeatherAlertReceiver.class);
        intent.setData(Uri.parse("content://com.norsadex.remind/weather/alert" + alertId));
        PendingIntent operation = PendingIntent.getBroadcast(AlarmClockApplication.getAppContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmScheduler alarmScheduler = new AlarmScheduler();
        alarmScheduler.cancelAlarm(operation);
        alarmScheduler.setAlarm(triggerTime, operation);
    }
}
