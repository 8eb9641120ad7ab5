/*
 * Sends a custom event to the Answers singleton; the other analytics classes route their events
 * through this method.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class CrashlyticsHelper {
    public static void logEvent(CustomEvent event) {
        Answers.getInstance().logCustom(event);
    }
}
