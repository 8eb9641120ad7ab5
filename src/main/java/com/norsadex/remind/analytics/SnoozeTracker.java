/*
 * Logs an alarm's snooze count and snooze duration as two separate events.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class SnoozeTracker {

    public static void trackDuration(int duration) {
        // The int goes in as a numeric attribute, so the raw value is recorded without bucketing.
        CrashlyticsHelper.logEvent(new CustomEvent("SnoozeDuration")
                .putCustomAttribute("Duration", duration));
    }

    public static void trackTimes(int times) {
        CrashlyticsHelper.logEvent(new CustomEvent("SnoozeTimes")
                .putCustomAttribute("Times", times));
    }
}
