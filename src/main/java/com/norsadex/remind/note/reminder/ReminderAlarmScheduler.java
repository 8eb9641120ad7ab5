/*
 * Turns a Reminder into a broadcast PendingIntent aimed at ReminderHandleReceiver and hands it to
 * AlarmScheduler, either to set it for a time or to cancel it; scheduleAt cancels first.
 */
package com.norsadex.remind.note.reminder;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.alarm.json.AlarmSerializer;
import com.norsadex.remind.core.alarm.AlarmScheduler;
import com.norsadex.remind.note.bean.Reminder;
import com.norsadex.remind.note.receiver.ReminderHandleReceiver;

public class ReminderAlarmScheduler {

    public void scheduleAt(long scheduleAt, Reminder reminder) {
        // Clearing the reminder's current alarm first lets a changed time replace the old trigger.
        cancelAlarm(reminder);
        new AlarmScheduler().setAlarm(scheduleAt, buildPendingIntent(reminder));
    }

    private PendingIntent buildPendingIntent(Reminder reminder) {
        Intent intent = new Intent();
        intent.setClass(AlarmClockApplication.getAppContext(), ReminderHandleReceiver.class);
        // The request code is always 0, so this per-reminder data URI is what keeps two reminders'
        // PendingIntents apart; FLAG_CANCEL_CURRENT drops an earlier one for the same URI so the
        // newly serialized extra is used.
        intent.setData(Uri.parse("content://com.norsadex.remind/reminder/" + reminder.getId()));
        intent.putExtra("REMINDER", AlarmSerializer.serialize(reminder));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AlarmClockApplication.getAppContext(), 0,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return pendingIntent;
    }


    public void cancelAlarm(Reminder reminder) {
        new AlarmScheduler().cancelAlarm(buildPendingIntent(reminder));
    }

}
