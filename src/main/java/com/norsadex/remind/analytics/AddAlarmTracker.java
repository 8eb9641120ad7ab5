/*
 * Records alarm-creation analytics; the new-user event goes out only once per install, guarded by
 * the setAlarmNewUser preference flag.
 */
package com.norsadex.remind.analytics;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.alarm.bean.Alarm;
import com.crashlytics.android.answers.CustomEvent;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;

public class AddAlarmTracker {
    public static void trackNewUser(boolean added) {
        AppPreferences appPrefs = new AppPreferences(AlarmClockApplication.getAppContext());
        BooleanPrefField setAlarmNewUser = appPrefs.getSetAlarmNewUser();
        // The flag is set before logging, so every later call logs nothing, whatever the added
        // value.
        if (!setAlarmNewUser.get()) {
            setAlarmNewUser.put(true);
            CrashlyticsHelper.logEvent(new CustomEvent("AddAlarm-NewUser")
                    .putCustomAttribute("Added", added ? "true" : "false"));
        }
    }

    public static boolean isNewUserTracked() {
        return AlarmClockApplication.getPrefs().getSetAlarmNewUser().get();
    }

    public static void trackAddAlarm(Alarm alarm) {
        // On the first alarm this logs AddAlarm-NewUser with Added true and does nothing
        // afterward; then AlarmTracker emits the per-attribute events, and AddAlarm follows.
        trackNewUser(true);
        AlarmTracker.track(alarm);
        CrashlyticsHelper.logEvent(new CustomEvent("AddAlarm"));
    }

    public static void trackAlarmTabClicked() {
        CrashlyticsHelper.logEvent(new CustomEvent("ALARM_TAB_CLICKED"));
    }
}
