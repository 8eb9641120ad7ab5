/*
 * Runs as a started, sticky service that hosts the scheduling binder and listens for battery
 * changes while alive. start() launches it from anywhere through the application context; clients
 * then bind and call the binder, which hands each request to a fresh AlarmScheduler or
 * ReminderScheduler.
 */
package com.norsadex.remind.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.manager.AlarmScheduler;
import com.norsadex.remind.battery.BatteryChangedReceiver;
import com.norsadex.remind.note.bean.Reminder;
import com.norsadex.remind.note.reminder.ReminderScheduler;

/**
 * The long-lived service that schedules alarms and reminders; clients bind through AlarmService.
 */
public class CoreService extends Service {

    /**
     * A single binder per service instance, shared by every bound client.
     */
    private final CoreBinder binder = new CoreBinder();
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * service.
     */
    private final BatteryChangedReceiver batteryReceiver = new BatteryChangedReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_BATTERY_CHANGED reaches only receivers registered in code.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /**
     * startService can throw, for example IllegalStateException when newer Android refuses a start
     * from the background; the error is reported instead of crashing the caller.
     */
    public static void start() {
        try {
            Context context = AlarmClockApplication.getAppContext();
            context.startService(new Intent(context, CoreService.class));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the intent is
        // then null, which is harmless because it is not read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Static, so it holds no reference to the service; each call builds a new scheduler, and
     * nothing is kept between calls.
     */
    public static class CoreBinder extends Binder {

        public void schedule(Alarm alarm) {
            new AlarmScheduler().schedule(alarm);
        }

        public void cancel(Alarm alarm) {
            new AlarmScheduler().cancel(alarm);
        }

        public void snooze(Alarm alarm) {
            new AlarmScheduler().snooze(alarm);
        }

        /**
         * Overloads of schedule and cancel are chosen by argument type: Alarm goes to
         * AlarmScheduler, Reminder to ReminderScheduler.
         */
        public void schedule(Reminder reminder) {
            new ReminderScheduler().scheduleReminder(reminder);
        }

        public void cancel(Reminder reminder) {
            new ReminderScheduler().cancelReminder(reminder);
        }
    }
}
