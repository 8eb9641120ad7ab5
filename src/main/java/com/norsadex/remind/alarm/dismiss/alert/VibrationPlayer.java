/*
 * Runs a repeating vibration pattern on the system vibrator until stopped.
 */
package com.norsadex.remind.alarm.dismiss.alert;

import android.content.Context;
import android.os.Vibrator;

import com.norsadex.remind.AlarmClockApplication;

/**
 * 通知时震动机器
 */

public class VibrationPlayer {

    private Vibrator vibrator;

    public VibrationPlayer() {
        vibrator = (Vibrator) AlarmClockApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void startVibration() {
        // Cancelling first means each call restarts the pattern from its beginning.
        stopVibration();
        if (vibrator != null && vibrator.hasVibrator()) {
            // Android reads the pattern as wait, vibrate, wait, vibrate in milliseconds; repeat
            // index 0 loops it every 4000 ms until cancel.
            long[] pattern = {1200, 800, 1200, 800};
            vibrator.vibrate(pattern, 0);
        }
    }

    public void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
