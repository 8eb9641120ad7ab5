package com.norsadex.remind.alarm.dismiss.alert;

import android.os.Handler;
import android.os.Looper;

/**
 * Raises the alarm volume step by step from silence to the alarm's volume (0 to 100), reporting
 * each level (0.0 to 1.0) to the listener on the main thread.
 */
public class VolumeRamp {

    private static final int STEPS = 10;
    private static final long STEP_MILLIS = 1000;

    private Handler handler = new Handler(Looper.getMainLooper());
    private VolumeListener listener;
    private float target;
    private int step;

    private Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onVolume(target * step / STEPS);
            }
            if (step++ < STEPS) {
                handler.postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void start(int volume) {
        handler.removeCallbacks(stepRunnable);
        target = volume / 100f;
        step = 0;
        handler.post(stepRunnable);
    }

    public void release() {
        handler.removeCallbacks(stepRunnable);
        listener = null;
    }

    public interface VolumeListener {
        void onVolume(float volume);
    }
}
