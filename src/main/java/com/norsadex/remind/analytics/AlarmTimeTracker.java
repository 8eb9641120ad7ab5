/*
 * Sorts an alarm's hour into one of four ranges and logs the range as the Section attribute of an
 * AlarmTime event.
 */
package com.norsadex.remind.analytics;

import com.norsadex.remind.core.bean.Date;
import com.crashlytics.android.answers.CustomEvent;

public class AlarmTimeTracker {
    public static void track(Date date) {
        int hour = date.getHour();
        CustomEvent event = new CustomEvent("AlarmTime");
        // Each upper bound is inclusive: hour 6 maps to "0-6", hour 12 to "6-12" and hour 13 to
        // "12-18"; an hour above 24 logs the event with no Section.
        if (hour <= 6) {
            event.putCustomAttribute("Section", "0-6");
        } else if (hour <= 12) {
            event.putCustomAttribute("Section", "6-12");
        } else if (hour <= 18) {
            event.putCustomAttribute("Section", "12-18");
        } else if (hour <= 24) {
            event.putCustomAttribute("Section", "18-24");
        }
        CrashlyticsHelper.logEvent(event);
    }
}
