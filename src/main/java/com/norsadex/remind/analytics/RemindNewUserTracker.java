/*
 * Logs the result of the new-user add-alarm prompt as a RemindNewUserAddAlarm event with Action
 * "true" or "false", one method per outcome.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class RemindNewUserTracker {

    public static void addAlarmTrue() {
        CrashlyticsHelper.logEvent(new CustomEvent("RemindNewUserAddAlarm").putCustomAttribute("Action", "true"));
    }

    public static void addAlarmFalse() {
        CrashlyticsHelper.logEvent(new CustomEvent("RemindNewUserAddAlarm").putCustomAttribute("Action", "false"));
    }

}
