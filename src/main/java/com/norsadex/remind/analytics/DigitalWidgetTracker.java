/*
 * Logs enabling and disabling of the digital widget as a DigitalWidget event whose Action
 * attribute is Enable or Disable.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class DigitalWidgetTracker {

    public static void enable() {
        CrashlyticsHelper.logEvent(new CustomEvent("DigitalWidget").putCustomAttribute("Action", "Enable"));
    }

    public static void disable() {
        CrashlyticsHelper.logEvent(new CustomEvent("DigitalWidget").putCustomAttribute("Action", "Disable"));
    }
}
