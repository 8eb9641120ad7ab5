/*
 * Logs enabling and disabling of the analog widget as one AnalogWidget event told apart by its
 * Action attribute.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AnalogWidgetTracker {

    public static void enable() {
        CrashlyticsHelper.logEvent(new CustomEvent("AnalogWidget").putCustomAttribute("Action", "Enable"));
    }

    public static void disable() {
        CrashlyticsHelper.logEvent(new CustomEvent("AnalogWidget").putCustomAttribute("Action", "Disable"));
    }
}
