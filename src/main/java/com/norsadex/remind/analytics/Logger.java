/*
 * Horoscope analytics: load success and failure, share, set, change-click and close each go to
 * Answers as custom events. Load errors are also passed to ErrorReporter as exceptions.
 */
package com.norsadex.remind.analytics;

import com.norsadex.remind.ErrorReporter;
import com.crashlytics.android.answers.CustomEvent;

public class Logger {

    public static void loadFailed() {
        CrashlyticsHelper.logEvent(new CustomEvent("HoroscopeLoad")
                .putCustomAttribute("State", "Failed"));
    }

    public static void reportLoadFailure(String error) {
        // Wraps the error text, after a fixed prefix, in a RuntimeException that is handed to
        // ErrorReporter and never thrown.
        ErrorReporter.report(new RuntimeException("Horoscope load failed: " + error));
    }

    public static void loadSucceeded() {
        CrashlyticsHelper.logEvent(new CustomEvent("HoroscopeLoad")
                .putCustomAttribute("State", "Success"));
    }

    public static void share() {
        CrashlyticsHelper.logEvent(new CustomEvent("HoroscopeShare"));
    }

    public static void set() {
        CrashlyticsHelper.logEvent(new CustomEvent("HoroscopeSet"));
    }

    public static void changeClick() {
        CrashlyticsHelper.logEvent(new CustomEvent("HoroscopeChangeClick"));
    }

    public static void close() {
        CrashlyticsHelper.logEvent(new CustomEvent("HoroscopeClose"));
    }
}
