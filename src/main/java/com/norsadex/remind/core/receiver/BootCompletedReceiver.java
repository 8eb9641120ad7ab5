package com.norsadex.remind.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsadex.remind.alarm.manager.AlarmScheduler;
import com.norsadex.remind.note.reminder.ReminderScheduler;

/**
 * After a reboot the AlarmManager has forgotten every alarm: sets the opened alarms and the note
 * reminders again.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new AlarmScheduler().rescheduleAll();
            new ReminderScheduler().scheduleAll();
        }
    }
}
