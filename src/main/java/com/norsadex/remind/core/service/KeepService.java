/*
 * Runs as a foreground service whose ongoing notification carries the text given to start();
 * tapping it opens MainActivity. Calling start() again with new text replaces the notification,
 * since every start reuses the same notification id, and stop() ends the service, which removes
 * the notification in onDestroy.
 */
package com.norsadex.remind.core.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.main.MainActivity;
import com.norsadex.remind.pro.R;

/**
 * A foreground service whose ongoing notification shows a text (the next alarm); stop() removes it.
 */
public class KeepService extends Service {

    private static final String EXTRA_CONTENT = "CONTENT";

    /**
     * Fixed id, so each startForeground updates the one notification rather than adding another.
     */
    private static final int NOTIFICATION_ID = 10002;

    public static void start(String content) {
        Context context = AlarmClockApplication.getAppContext();
        Intent intent = new Intent(context, KeepService.class);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startService(intent);
    }

    public static void stop() {
        Context context = AlarmClockApplication.getAppContext();
        context.stopService(new Intent(context, KeepService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system recreates the sticky service; the notification then
        // shows only the title.
        String content = intent == null ? null : intent.getStringExtra(EXTRA_CONTENT);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across starts.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
        // Puts the service in the foreground, which makes the system far less likely to kill it.
        startForeground(NOTIFICATION_ID, notification);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // True removes the notification along with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null: the service cannot be bound, only started.
        return null;
    }
}
