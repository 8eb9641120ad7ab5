/*
 * Listens for the system screen-off broadcast while an alarm rings. Each screen-off posts a
 * DismissScreen event, and the first one also decides, for alarms set to snooze by screen-off,
 * whether to snooze or dismiss through the ScreenOffListener. register and unregister must be
 * paired, as the receiver is held by the application context rather than by any activity.
 */
package com.norsadex.remind.alarm.dismiss.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.dismiss.event.DismissScreen;
import com.norsadex.remind.alarm.json.AlarmUtil;

/**
 * 监听息屏，息屏时按设定贪睡或关闭闹铃
 */

public class ScreenOffReceiver {

    private Alarm alarm;
    /**
     * One receiver instance is kept so unregister removes the same object register added.
     */
    private BroadcastReceiver receiver =
            new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    handleScreenOff();
                }
            };
    private ScreenOffListener listener;
    private boolean handled;

    public ScreenOffReceiver(Alarm alarm) {
        this.alarm = alarm;
    }

    /**
     * 注册监听，立即生效
     */
    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // The application context keeps the receiver alive until unregister, whatever happens to
        // the screen that created it.
        AlarmClockApplication.getAppContext().registerReceiver(receiver, filter);
    }

    /**
     * 取消监听，立即失效
     */
    public void unregister() {
        // Android throws IllegalArgumentException if this receiver is not registered, so call this
        // only after register.
        AlarmClockApplication.getAppContext().unregisterReceiver(receiver);
    }

    private void handleScreenOff() {
        // Every screen-off is posted to the dismiss screen, even after the first one was handled.
        new DismissScreen().post();
        if (handled) {
            return;
        }
        // Latched even when no listener is set or the snooze mode differs, so the first screen-off
        // is the only one that can snooze or dismiss.
        handled = true;
        if (listener != null) {
            //设定了贪睡且贪睡方式为息屏(0)时，未达到贪睡次数则贪睡，否则关闭闹铃
            if (alarm.getSnoozeTimes() != 0) {
                if (alarm.getSnoozeBy() == 0) {
                    int snoozeCount = AlarmUtil.getSnoozeCount(alarm.getId());
                    // The count is stored per alarm id through the same AlarmUtil calls the key
                    // handler uses; with snoozeTimes 2, a count of 0 or 1 snoozes and a count of 2
                    // dismisses.
                    if (snoozeCount < alarm.getSnoozeTimes()) {
                        AlarmUtil.incrementSnoozeCount(alarm.getId());
                        listener.onSnooze();
                    } else {
                        listener.onDismiss();
                    }
                }
            }
        }

    }

    /**
     * 息屏时的操作回调
     */
    public interface ScreenOffListener {

        void onSnooze();

        void onDismiss();

    }

    public void setListener(ScreenOffListener listener) {
        this.listener = listener;
    }
}
