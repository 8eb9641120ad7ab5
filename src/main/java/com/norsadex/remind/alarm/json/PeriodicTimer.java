/*
 * Runs a listener callback repeatedly on a background scheduler: start builds a fresh executor and
 * schedules a fixed-rate tick, stop shuts it down, and the listener may be set before or after
 * start because each tick reads the field anew.
 */
package com.norsadex.remind.alarm.json;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PeriodicTimer {

    private ScheduledThreadPoolExecutor executor;

    private long initialDelay;

    private long period;

    private TimeUnit unit;

    private TickListener listener;

    public PeriodicTimer(long initialDelay, long period, TimeUnit unit) {
        this.initialDelay = initialDelay;

        this.period = period;

        this.unit = unit;
    }

    public void start() {
        // Stopping first means calling start twice leaves only one schedule running.
        stop();

        executor = new ScheduledThreadPoolExecutor(5);

        executor.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onTick();
                }
            }
        }, initialDelay, period, unit);
    }

    public void stop() {
        if (executor != null) {
            // Under the executor's default policy shutdown cancels the periodic tick; nulling the
            // field lets a later start create a new executor.
            executor.shutdown();

            executor = null;
        }
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public interface TickListener {

        void onTick();
    }
}
