/*
 * Reports once per install whether the user touched the auto-start setting.
 */
package com.norsadex.remind.analytics;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.crashlytics.android.answers.CustomEvent;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;

public class AutoStartSettingTracker {
    public static void track(boolean touched) {
        AppPreferences appPrefs = new AppPreferences(AlarmClockApplication.getAppContext());
        BooleanPrefField reported = appPrefs.getAlreadyReportAutoStartSetting();
        // The flag is written before logging, so only the first call's touched value is ever sent;
        // later calls do nothing.
        if (!reported.get()) {
            reported.put(true);
            CrashlyticsHelper.logEvent(new CustomEvent("AutoStartSettingTouch").putCustomAttribute("Touch", touched ? "True" : "False"));
        }
    }
}
