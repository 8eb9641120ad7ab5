/*
 * Hands wake-up alarms to the system AlarmManager, choosing the most exact call the device's
 * Android version offers, and cancels them by their PendingIntent.
 */
package com.norsadex.remind.core.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.norsadex.remind.AlarmClockApplication;

/**
 * Sets and cancels wake-up alarms in the system AlarmManager.
 */
public class AlarmScheduler {

    /**
     * Looked up from the application context on each call rather than kept in a field.
     */
    private AlarmManager getAlarmManager() {
        return (AlarmManager) AlarmClockApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
    }

    /** Fires the PendingIntent at triggerTime (epoch millis), waking the device. */
    public void setAlarm(long triggerTime, PendingIntent operation) {
        AlarmManager alarmManager = getAlarmManager();
        // From Android 6 only setExactAndAllowWhileIdle still fires on time during Doze; from 4.4
        // plain set() may be batched, so setExact is used; before 4.4 set() is already exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, operation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, operation);
        }
    }

    /**
     * The system removes every alarm whose intent matches this PendingIntent's intent.
     */
    public void cancelAlarm(PendingIntent operation) {
        getAlarmManager().cancel(operation);
    }
}
