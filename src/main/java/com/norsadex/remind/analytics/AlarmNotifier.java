/*
 * Logs one attribute-free custom event per alarm-card action (long click, delete or copy) through
 * CrashlyticsHelper.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AlarmNotifier {

    public static void onCardLongClick() {
        CrashlyticsHelper.logEvent(new CustomEvent("AlarmCardLongClick"));
    }

    public static void onCardDelete() {
        CrashlyticsHelper.logEvent(new CustomEvent("AlarmCardDelete"));
    }

    public static void onCardCopy() {
        CrashlyticsHelper.logEvent(new CustomEvent("AlarmCardCopy"));
    }
}
