package com.norsadex.remind;

import com.crashlytics.android.Crashlytics;

/**
 * Sends a caught throwable to crash reporting instead of letting it stop the app.
 */
public class ErrorReporter {
    public static void report(Throwable t) {
        Crashlytics.logException(t);
    }
}
