/*
 * Logs a THEME_ITEM_CLICKED custom event through CrashlyticsHelper each time a theme item is
 * clicked.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class ActivityStack {

    public static void themeItemClicked() {
        CrashlyticsHelper.logEvent(new CustomEvent("THEME_ITEM_CLICKED"));
    }
}
