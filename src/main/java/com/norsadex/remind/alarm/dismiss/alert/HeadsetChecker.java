/*
 * Reports whether a wired headset is plugged in by asking the system AudioManager, answering false
 * when the check throws.
 */
package com.norsadex.remind.alarm.dismiss.alert;

import android.content.Context;
import android.media.AudioManager;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;

/**
 * 耳机检查
 */

public class HeadsetChecker {

    /**
     * 检查是否插入有线耳机，出错时返回false
     */
    public static boolean isWiredHeadsetOn() {
        boolean on = false;
        try {
            AudioManager audioManager =
                    (AudioManager) AlarmClockApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            // The deprecated AudioManager call is used as is, with its warning suppressed on this
            // local only.
            @SuppressWarnings("deprecation")
            boolean wiredHeadsetOn = audioManager.isWiredHeadsetOn();
            on = wiredHeadsetOn;
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return on;
    }
}
