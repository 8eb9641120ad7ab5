/*
 * Logs an AlarmRepeat event whose State attribute is the string "true" or "false".
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AlarmRepeatTracker {
    public static void track(boolean state) {
        CrashlyticsHelper.logEvent(new CustomEvent("AlarmRepeat")
                .putCustomAttribute("State", state ? "true" : "false"));
    }
}
