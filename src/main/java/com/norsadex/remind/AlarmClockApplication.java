/*
 * Application entry point that turns on crash reporting, then branches on whether this is the main
 * process, then starts analytics. The static instance captured in attachBaseContext backs
 * getAppContext and getPrefs, and other classes (ProcessChecker among them) call those during
 * onCreate. The instance must therefore be assigned before any of them run. Only the main process
 * starts the core service, records the start-up time and schedules the job and weather checks;
 * every process starts Flurry.
 */
package com.norsadex.remind;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.norsadex.remind.core.alarm.JobScheduleHelper;
import com.norsadex.remind.core.service.CoreService;
import com.norsadex.remind.weather.alert.receiver.WeatherAlertReceiver;
import com.norsadex.remind.weather.alert.schedule.WeatherAlertDefaults;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.flurry.android.FlurryAgent;

import io.fabric.sdk.android.Fabric;

public class AlarmClockApplication extends MultiDexApplication {

    private static AlarmClockApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Assigned here rather than in onCreate because attachBaseContext runs earlier, and
        // ProcessChecker needs the context inside initialize.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
    }

    private void initialize() {
        // Runs first, before the process check and any other setup step.
        initCrashReporting();
        if (ProcessChecker.isMainProcess()) {
            initMainProcessServices();
        } else {
            onSecondaryProcess();
        }
        initAnalytics();
    }

    private void initCrashReporting() {
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
    }

    private void initMainProcessServices() {
        CoreService.start();
        recordFirstOpenTime();
        WeatherAlertDefaults.initDefaultThresholds();
        JobScheduleHelper.scheduleJob();
        WeatherAlertReceiver.scheduleNextCheck();
    }

    private void recordFirstOpenTime() {
        AppPreferences prefs = getPrefs();
        // The stored default is -1, so the first launch writes the current time; later launches
        // see a positive value and leave it unchanged.
        if (prefs.getAppStartUpOrRatingDialogShowTime().get() <= 0) {
            prefs.getAppStartUpOrRatingDialogShowTime().put(System.currentTimeMillis());
        }
    }

    private void onSecondaryProcess() {
    }

    private void initAnalytics() {
        startFlurry();
    }

    private void startFlurry() {
        new FlurryAgent.Builder().withLogEnabled(false).build(getAppContext(), "YOUR_FLURRY_API_KEY");
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static AppPreferences getPrefs() {
        // Builds a new wrapper on each call; every instance reads and writes the same preference
        // file.
        return new AppPreferences(getAppContext());
    }
}
