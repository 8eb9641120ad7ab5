/*
 * Binds to CoreService and forwards scheduling calls to its binder. start() requests the binding,
 * but the binder arrives later on the main thread through the connection, so isReady() is false
 * right after start(). Until then, and after stop() or a disconnect, every forwarding call is
 * silently dropped. Each forwarding method reads the binder field once into a local, so a
 * disconnect between the null check and the call cannot cause a NullPointerException.
 */
package com.norsadex.remind.core.service.alarm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.core.service.CoreService;
import com.norsadex.remind.note.bean.Reminder;

/**
 * Client of CoreService: start() binds to it, and once connected (isReady) alarms and reminders
 * are scheduled, cancelled and snoozed through its binder. Calls made while not ready do nothing.
 */
public class AlarmService {

    /**
     * Volatile because the connection callbacks write it on the main thread while callers may read
     * it from other threads.
     */
    private volatile CoreService.CoreBinder binder;

    /**
     * True only when bindService accepted the binding; stop() unbinds only then, because unbinding
     * a connection that was never bound throws.
     */
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only while CoreService runs in this process and returns its
            // CoreBinder.
            binder = (CoreService.CoreBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process dies; the binding stays, and onServiceConnected
            // brings a new binder when the service is recreated.
            binder = null;
        }
    };

    /**
     * BIND_AUTO_CREATE creates CoreService if it is not running.
     */
    public void start() {
        try {
            Context context = AlarmClockApplication.getAppContext();
            bound = context.bindService(new Intent(context, CoreService.class), connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public void stop() {
        // Cleared first, so calls made after stop() do nothing even before unbinding finishes.
        binder = null;
        if (bound) {
            bound = false;
            try {
                AlarmClockApplication.getAppContext().unbindService(connection);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    public boolean isReady() {
        return binder != null;
    }

    public void schedule(Alarm alarm) {
        CoreService.CoreBinder b = binder;
        if (b != null) {
            b.schedule(alarm);
        }
    }

    public void cancel(Alarm alarm) {
        CoreService.CoreBinder b = binder;
        if (b != null) {
            b.cancel(alarm);
        }
    }

    public void snoozeAlarm(Alarm alarm) {
        CoreService.CoreBinder b = binder;
        if (b != null) {
            b.snooze(alarm);
        }
    }

    public void schedule(Reminder reminder) {
        CoreService.CoreBinder b = binder;
        if (b != null) {
            b.schedule(reminder);
        }
    }

    public void cancel(Reminder reminder) {
        CoreService.CoreBinder b = binder;
        if (b != null) {
            b.cancel(reminder);
        }
    }
}
