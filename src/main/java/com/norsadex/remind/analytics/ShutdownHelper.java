/*
 * Logs an AlarmTouchCount event with no attributes each time countTouch is called.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class ShutdownHelper {

    public static void countTouch() {
        CrashlyticsHelper.logEvent(new CustomEvent("AlarmTouchCount"));
    }
}
