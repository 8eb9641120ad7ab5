/*
 * Stand-in for the Crashlytics crash-reporting kit (a service that cannot be reached here). It sends
 * nothing: a reported throwable is written to the log.
 */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;

public class Crashlytics extends Fabric.Kit {
    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "reported", throwable);
    }
}
