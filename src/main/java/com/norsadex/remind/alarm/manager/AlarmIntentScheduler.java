/*
 * Wraps an alarm in a broadcast PendingIntent aimed at AlarmHandleReceiver and hands it to the
 * core AlarmScheduler to set or cancel. scheduleAt cancels the alarm's existing intent before
 * setting the new time.
 */
package com.norsadex.remind.alarm.manager;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.json.AlarmSerializer;
import com.norsadex.remind.alarm.receiver.AlarmHandleReceiver;

public class AlarmIntentScheduler {

    public void scheduleAt(long startTime, Alarm alarm) {
        cancel(alarm);
        new com.norsadex.remind.core.alarm.AlarmScheduler().setAlarm(startTime, createPendingIntent(alarm));
    }

    public void cancel(Alarm alarm) {
        new com.norsadex.remind.core.alarm.AlarmScheduler().cancelAlarm(createPendingIntent(alarm));
    }

    private PendingIntent createPendingIntent(Alarm alarm) {
        Intent intent = new Intent();
        intent.setClass(AlarmClockApplication.getAppContext(), AlarmHandleReceiver.class);
        // per-alarm data URI keeps each alarm's PendingIntent distinct
        intent.setData(Uri.parse("content://com.norsadex.remind/alarm/" + alarm.getId()));
        // The alarm travels serialized under the "ALARM" extra. Extras play no part in
        // PendingIntent matching, so cancel finds the intent by its URI alone.
        intent.putExtra("ALARM", AlarmSerializer.serialize(alarm));
        // FLAG_CANCEL_CURRENT drops any matching PendingIntent before creating this one, so the
        // extra always holds the alarm just passed in.
        return PendingIntent.getBroadcast(AlarmClockApplication.getAppContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
