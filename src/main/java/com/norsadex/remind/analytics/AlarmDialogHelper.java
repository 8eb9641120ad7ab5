/*
 * Logs an ExpiredAlarm custom event each time trackExpired is called.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AlarmDialogHelper {

    public static void trackExpired() {
        CrashlyticsHelper.logEvent(new CustomEvent("ExpiredAlarm"));
    }

}
