/*
 * Maps hardware keys on the ringing screen to one snooze-or-dismiss decision: back is swallowed,
 * and the first volume press checks the alarm's key snooze setting and its stored snooze count,
 * then calls the DismissListener at most once.
 */
package com.norsadex.remind.alarm.dismiss.alert;

import android.view.KeyEvent;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.json.AlarmUtil;

/**
 * 通过按键停止响铃
 */

public class KeyDismissHandler {

    private Alarm alarm;
    private boolean handled;
    private DismissListener listener;

    public KeyDismissHandler(Alarm alarm) {
        this.alarm = alarm;
    }

    /**
     * check if <var>keyCode</var> is handled
     */
    public boolean handleKey(int keyCode, KeyEvent event) {
        // A true result tells the caller the key is consumed; the KeyEvent is not read, so any
        // action of these keys counts alike.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: //捕捉返回键
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP: //捕捉音量增大键
                snoozeOrDismiss();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN://捕捉音量减小键
                snoozeOrDismiss();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 设定了贪睡且贪睡方式为按键(1)时，未达到贪睡次数则贪睡，否则关闭闹铃
     */
    private void snoozeOrDismiss() {
        if (handled) {
            return;
        }
        // Latched before any check, so only the first volume press per handler acts, even when
        // that press ends up calling nothing.
        handled = true;
        if (listener != null) {
            if (alarm.getSnoozeTimes() != 0) {
                if (1 == alarm.getSnoozeBy()) {
                    // Example: with snoozeTimes 3 and a stored count of 2 the alarm snoozes and
                    // the count becomes 3; a press on a later ring then finds 3 and dismisses.
                    int snoozeCount = AlarmUtil.getSnoozeCount(alarm.getId());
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
     * 通过按键可执行的操作回调
     */
    public interface DismissListener {

        void onSnooze();

        void onDismiss();

    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }
}
