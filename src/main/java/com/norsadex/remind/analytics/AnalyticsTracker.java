/*
 * Logs clicks on the pro, go-premium, share and password settings buttons, one fixed event name
 * per method with no attributes, through CrashlyticsHelper.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AnalyticsTracker {

    public static void proClicked() {
        CrashlyticsHelper.logEvent(new CustomEvent("PRO_CLICKED"));
    }

    public static void goPremiumClicked() {
        CrashlyticsHelper.logEvent(new CustomEvent("GO_PREMIUM_CLICKED"));
    }

    public static void settingsShareClicked() {
        CrashlyticsHelper.logEvent(new CustomEvent("SETTINGS_SHARE_CLICKED"));
    }

    public static void settingsPasswordClicked() {
        CrashlyticsHelper.logEvent(new CustomEvent("SETTINGS_PASSWORD_CLICKED"));
    }
}
