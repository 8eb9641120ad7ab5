/*
 * Logs the outcome of the music lock as a MusicLock event whose Action attribute is Unlock or
 * Cancel.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class RatingStats {
    public static void musicUnlocked() {
        CrashlyticsHelper.logEvent(new CustomEvent("MusicLock").putCustomAttribute("Action", "Unlock"));
    }

    public static void musicCancelled() {
        CrashlyticsHelper.logEvent(new CustomEvent("MusicLock").putCustomAttribute("Action", "Cancel"));
    }

}
