/*
 * Runs a ringing alarm screen from start to finish. handleIntent reads the alarm from the intent,
 * builds the players and guards, and starts either sound or vibration according to the sound type.
 * Sound starts at zero volume and is raised only by the volume ramp. It then starts a periodic
 * timer, and when not in preview it reschedules the alarm one second later. Each tick refreshes
 * the clock, shows the screen again while not dismissed, and after 90 seconds snoozes or dismisses
 * using the stored snooze count. Snooze and dismiss requests from the screen-off receiver, the key
 * handler or the timeout end in markDismissed, which finishes the host and releases the service,
 * players, timer, ramp and receiver. startScheduler must run first for rescheduling or snoozing to
 * reach the service, because both are skipped while it is null or not ready.
 */
package com.norsadex.remind.alarm.dismiss.presenter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.manager.AlarmStore;
import com.norsadex.remind.alarm.dismiss.DismissView;
import com.norsadex.remind.alarm.dismiss.event.DismissTracker;
import com.norsadex.remind.alarm.dismiss.alert.AlarmPlayer;
import com.norsadex.remind.alarm.dismiss.alert.HeadsetChecker;
import com.norsadex.remind.alarm.dismiss.alert.KeyDismissHandler;
import com.norsadex.remind.alarm.dismiss.alert.ScreenOffReceiver;
import com.norsadex.remind.alarm.dismiss.alert.SoundPlayer;
import com.norsadex.remind.alarm.dismiss.alert.VibrationPlayer;
import com.norsadex.remind.alarm.dismiss.alert.VolumeRamp;
import com.norsadex.remind.alarm.edit.AlarmTaskRunner;
import com.norsadex.remind.alarm.json.AlarmUtil;
import com.norsadex.remind.alarm.json.PeriodicTimer;
import com.norsadex.remind.core.service.alarm.AlarmService;
import com.norsadex.remind.result.ResultActivity;
import com.norsadex.remind.util.NotificationUtils;
import com.norsadex.remind.util.ScreenUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AlarmDismisser {

    /**
     * 90,000 ms. checkTimeout acts on the first tick at which at least this much time has passed
     * since construction.
     */
    private static final long TIME_OUT = 90 * 1000;
    /**
     * Reference to the host view.
     */
    private DismissView host;
    /**
     * The alarm being dismissed.
     */
    private Alarm alarm;

    /**
     * Created by startScheduler. It is null before that call and after releaseResources; every use
     * checks for null and for isReady first.
     */
    private AlarmService alarmService;
    /**
     * Read from the "PREVIEW" extra. When true, the stored alarm is never rescheduled or snoozed,
     * and its snooze count is never changed.
     */
    private boolean previewMode;
    /**
     * Set only by markDismissed. It stops restartIfNotDismissed, and checkTimeout reads it to tell
     * whether a snooze or dismiss actually went through.
     */
    private boolean dismissed;

    private VibrationPlayer vibrator;
    /**
     * Sets the volume of both players through volumeListener.
     */
    private VolumeRamp volumeRamp;
    private SoundPlayer ringtonePlayer;
    private AlarmPlayer filePlayer;
    /**
     * Registered in handleIntent and unregistered in releaseResources.
     */
    private ScreenOffReceiver ringGuard;
    /**
     * Never released, so onKey keeps delegating to it after dismissal.
     */
    private KeyDismissHandler keyGuard;
    /**
     * Timer to trigger UI refresh periodically
     */
    private PeriodicTimer timer;

    /**
     * Taken at construction rather than in handleIntent, so the 90-second timeout counts from when
     * this object was created.
     */
    private long startTime;

    /**
     * Only builds helpers here. Nothing plays and the timer does not run until handleIntent.
     */
    public AlarmDismisser(DismissView host) {
        this.host = host;

        vibrator = new VibrationPlayer();
        volumeRamp = new VolumeRamp();
        volumeRamp.setListener(volumeListener);
        // Each tick refreshes the clock, retries restartIfNotDismissed and runs checkTimeout.
        timer = new PeriodicTimer(3, 3, TimeUnit.SECONDS);
        timer.setListener(timeoutListener);

        previewMode = false;
        dismissed = false;

        startTime = System.currentTimeMillis();
    }

    public void startScheduler() {
        alarmService = new AlarmService();
        alarmService.start();
    }

    /**
     * A null intent or a missing "ALARM" extra finishes the host, reports the error and returns.
     * No players, guards or timer are started in that case.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            host.finishActivity();
            ErrorReporter.report(new RuntimeException());
            return;
        }

        alarm = intent.getParcelableExtra("ALARM");
        if (alarm == null) {
            //No alarm?
            host.finishActivity();
            ErrorReporter.report(new RuntimeException());
            return;
        }

        previewMode = intent.getBooleanExtra("PREVIEW", false);

        // Resource id for the built-in ringtone chosen by the alarm's ringtone type.
        int rawRes = AlarmUtil.ringtoneRawRes(alarm.getRingtoneType());

        ringtonePlayer = new SoundPlayer(rawRes);
        // Both players start at volume 0, so any audible level comes from the ramp's callbacks.
        ringtonePlayer.setVolume(0);
        ringtonePlayer.setListener(ringtoneListener);

        String soundPath = alarm.getSoundPath();
        filePlayer = new AlarmPlayer(soundPath);
        filePlayer.setVolume(0);
        filePlayer.setListener(fileListener);

        ringGuard = new ScreenOffReceiver(alarm);
        ringGuard.setListener(guardListener);
        ringGuard.register();
        keyGuard = new KeyDismissHandler(alarm);
        keyGuard.setListener(keyListener);

        ScreenUtils.acquireWakeLock();

        // A negative stored volume means none was set. The ramp then starts with 75 for the
        // built-in ringtone or 45 for a sound file; for example, volume -1 with sound type 0 gives
        // volumeRamp.start(75).
        int volume = alarm.getVolume();
        // Sound types other than 0, 1 and 2 start neither sound nor vibration, but the timer and
        // rescheduling below still run.
        switch (alarm.getSoundType()) {
            // built-in ringtone
            case 0: {
                if (volume < 0) {
                    volume = 75;
                }
                volumeRamp.start(volume);
                try {
                    ringtonePlayer.start();
                    // Volume 0 is applied again after start, so playback begins silent.
                    ringtonePlayer.setVolume(0);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }

                //vibrate if headphone is connected.
                vibrateIfHeadsetOn();
                break;
            }

            // vibration only
            case 1: {
                // No volume ramp is started for vibration-only alarms.
                vibrator.startVibration();
                break;
            }

            // sound file
            case 2: {
                if (volume < 0) {
                    volume = 45;
                }
                volumeRamp.start(volume);

                // An empty path, a missing file or a failed start falls back to vibration when no
                // wired headset is on. vibrateIfHeadsetOn below covers a headset, so on these
                // paths vibration starts either way.
                if (TextUtils.isEmpty(alarm.getSoundPath())) {
                    vibrateIfNoHeadset();
                } else if (new File(alarm.getSoundPath()).exists()) {
                    try {
                        filePlayer.start();
                        filePlayer.setVolume(0);
                    } catch (Exception e) {
                        //Play music failed, fallback to vibration.
                        vibrateIfNoHeadset();
                        ErrorReporter.report(e);
                    }
                } else {
                    vibrateIfNoHeadset();
                }

                //vibrate if headphone is connected.
                vibrateIfHeadsetOn();
                break;
            }
        }

        timer.start();

        // Stores true the first time any alarm reaches this point.
        markAlarmStartedUp();
        NotificationUtils.cancelNotification();

        if (!previewMode) {
            // The Handler uses the calling thread's looper. If the service is still not ready
            // after the 1000 ms delay, rescheduleAlarm skips the store change but still runs
            // AlarmTaskRunner.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rescheduleAlarm();
                }
            }, 1000);
        }
    }

    /**
     * Vibrates only while a wired headset is reported. vibrateIfNoHeadset is the opposite case.
     * Both do nothing once releaseResources has nulled vibrator.
     */
    private void vibrateIfHeadsetOn() {
        if (HeadsetChecker.isWiredHeadsetOn() && vibrator != null) {
            vibrator.startVibration();
        }
    }

    private void vibrateIfNoHeadset() {
        if (!HeadsetChecker.isWiredHeadsetOn() && vibrator != null) {
            vibrator.startVibration();
        }
    }

    /**
     * Writes the flag only when it is still false.
     */
    private void markAlarmStartedUp() {
        AppPreferences appPreferences = new AppPreferences(AlarmClockApplication.getAppContext());
        if (!appPreferences.getAlarmStartedUp().get()) {
            appPreferences.getAlarmStartedUp().put(true);
        }
    }

    /**
     * A repeating alarm is rescheduled only when the store update returns true. A one-shot alarm
     * is cancelled only when the store disable returns true. Both branches are skipped when the
     * service is absent or not ready, and their exceptions are reported, not thrown.
     * AlarmTaskRunner runs in every case.
     */
    public void rescheduleAlarm() {
        if (alarm.isRepeat()) {
            try {
                if (alarmService != null && alarmService.isReady()) {
                    AlarmStore store = new AlarmStore();
                    if (store.update(alarm)) {
                        alarmService.schedule(alarm);
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        } else {
            try {
                if (alarmService != null && alarmService.isReady()) {
                    AlarmStore store = new AlarmStore();
                    if (store.disable(alarm)) {
                        alarmService.cancel(alarm);
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }

        new AlarmTaskRunner().run();
    }

    /**
     * The flag is set first so that later ticks stop calling host.restartActivity.
     */
    public void markDismissed() {
        dismissed = true;
        host.finishActivity();
        // Runs after finishActivity. It nulls the fields, so player, ramp and vibration callbacks
        // that arrive later do nothing.
        releaseResources();
    }

    /**
     * Acts only when snoozeBy is nonzero. It takes the wake lock again and, for vibration-only
     * alarms, restarts vibration if the vibrator has not been released.
     */
    public void onScreenOff() {
        if (alarm.getSnoozeBy() != 0) {
            ScreenUtils.acquireWakeLock();

            if (1 == alarm.getSoundType() && vibrator != null) {
                vibrator.startVibration();
            }
        }
    }

    /**
     * Returns false, meaning the key was not consumed, when keyGuard was never created.
     */
    public boolean onKey(int keyCode, KeyEvent event) {
        if (keyGuard != null) {
            return keyGuard.handleKey(keyCode, event);
        }
        return false;
    }

    /**
     * Applies each ramp value to both players. The null checks make late callbacks after release
     * harmless.
     */
    private VolumeRamp.VolumeListener volumeListener = new VolumeRamp.VolumeListener() {
        @Override
        public void onVolume(float volume) {
            if (ringtonePlayer != null) {
                ringtonePlayer.setVolume(volume);
            }
            if (filePlayer != null) {
                filePlayer.setVolume(volume);
            }
        }
    };

    /**
     * The dismiss event always posts. Preview skips the toast, the snooze-count reset and the
     * result screen.
     */
    public void finishDismiss() {
        new DismissTracker().post();

        if (!previewMode) {
            if (getAlarm().isRepeat()) {
                // The toast is shown only for repeating alarms.
                AlarmUtil.showOpenedToast(getAlarm());
            }
            AlarmUtil.resetSnoozeCount(getAlarm().getId());

            ResultActivity.launch(host.getActivity());
        }
    }

    /**
     * Shows the screen again while the alarm is not dismissed.
     */
    public void restartIfNotDismissed() {
        // Runs on every tick, so host.restartActivity is retried until markDismissed sets the flag.
        if (!dismissed) {
            try {
                host.restartActivity();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * Each step stops its resource and nulls the field, so a second call does nothing. keyGuard
     * and the wake lock are not touched here.
     */
    public void releaseResources() {
        if (alarmService != null) {
            alarmService.stop();
            alarmService = null;
        }

        if (vibrator != null) {
            vibrator.stopVibration();
            vibrator = null;
        }

        if (timer != null) {
            timer.stop();
            timer = null;
        }

        if (ringtonePlayer != null) {
            ringtonePlayer.release();
            ringtonePlayer = null;
        }

        if (filePlayer != null) {
            filePlayer.release();
            filePlayer = null;
        }

        if (volumeRamp != null) {
            volumeRamp.release();
            volumeRamp = null;
        }

        if (ringGuard != null) {
            ringGuard.unregister();
            ringGuard = null;
        }
    }

    public Alarm getAlarm() {
        return alarm;
    }

    ///////////////// Check Timeout //////////////////////

    private void checkTimeout() {
        long timeNow = System.currentTimeMillis();
        if (timeNow - startTime >= TIME_OUT) {
            if (alarm.getSnoozeTimes() == 0) {
                dismiss();
            } else {
                int snoozeCount = AlarmUtil.getSnoozeCount(alarm.getId());
                if (snoozeCount < alarm.getSnoozeTimes()) {
                    snooze();
                    // Counted only when a stored alarm's snooze went through; else the next tick
                    // tries again.
                    if (dismissed && !previewMode) {
                        AlarmUtil.incrementSnoozeCount(alarm.getId());
                    }
                } else {
                    dismiss();
                }
            }

            // Launched after every timeout that snoozed or dismissed, including in preview.
            if (dismissed) {
                ResultActivity.launch(host.getActivity());
            }
        }
    }

    /**
     * Hops to the UI thread, then in order refreshes the clock, reshows the screen, and checks the
     * timeout.
     */
    private PeriodicTimer.TickListener timeoutListener = new PeriodicTimer.TickListener() {
        @Override
        public void onTick() {
            host.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    host.updateTime();
                    restartIfNotDismissed();
                    checkTimeout();
                }
            });
        }
    };

    private SoundPlayer.SoundPlayerListener ringtoneListener = new SoundPlayer.SoundPlayerListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onCompleted() {
            // Replays on completion so the ringtone loops until it is released.
            if (ringtonePlayer != null) {
                ringtonePlayer.replay();
            }
        }

        @Override
        public void onPlaybackError(int what) {
            //When error is encountered, fallback to vibration.
            vibrateIfNoHeadset();
        }
    };

    private AlarmPlayer.PlayerListener fileListener = new AlarmPlayer.PlayerListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onCompleted() {
            if (filePlayer != null) {
                // Replays on completion so the sound file loops until it is released.
                filePlayer.replay();
            }
        }

        @Override
        public void onPlaybackError(int what) {
            //When error is encountered, fallback to vibration.
            vibrateIfNoHeadset();
        }
    };

    /**
     * Lets the screen-off receiver trigger a snooze or dismiss.
     */
    private ScreenOffReceiver.ScreenOffListener guardListener = new ScreenOffReceiver.ScreenOffListener() {
        @Override
        public void onSnooze() {
            snooze();
        }

        @Override
        public void onDismiss() {
            dismiss();
        }
    };

    /**
     * Lets the key handler trigger a snooze or dismiss.
     */
    private KeyDismissHandler.DismissListener keyListener = new KeyDismissHandler.DismissListener() {
        @Override
        public void onSnooze() {
            snooze();
        }

        @Override
        public void onDismiss() {
            dismiss();
        }
    };

    private void snooze() {
        // A preview only ends; the stored alarm is not snoozed.
        if (previewMode) {
            markDismissed();
            return;
        }
        try {
            // When the service is absent or not ready, nothing happens and dismissed stays false,
            // so the screen keeps ringing.
            if (alarmService != null && alarmService.isReady()) {
                alarmService.snoozeAlarm(alarm);

                AlarmUtil.showNextAlarmNotification(alarm);

                markDismissed();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    private void dismiss() {
        // Must run before markDismissed, because releaseResources unbinds and nulls alarmService,
        // which rescheduleAlarm needs. Preview never changes the stored alarm.
        if (!previewMode) {
            rescheduleAlarm();
            AlarmUtil.resetSnoozeCount(alarm.getId());
        }
        markDismissed();
    }
}
