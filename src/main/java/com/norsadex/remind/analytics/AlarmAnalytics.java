package com.norsadex.remind.analytics;

/**
 * Whether alarms exist, as the alarm list last loaded them; the main screen's first back press
 * offers to add an alarm only when none does.
 */
public class AlarmAnalytics {
    private static boolean hasAlarms;

    public static boolean hasAlarms() {
        return hasAlarms;
    }

    public static void setHasAlarms(boolean value) {
        hasAlarms = value;
    }
}
