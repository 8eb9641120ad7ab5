/*
 * Logs whether an alarm has a name as the string "true" or "false" in the Added attribute of a
 * HasAlarmName event.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class HasAlarmNameTracker {
    public static void track(boolean added) {
        CrashlyticsHelper.logEvent(new CustomEvent("HasAlarmName")
                .putCustomAttribute("Added", added ? "true" : "false"));
    }
}
