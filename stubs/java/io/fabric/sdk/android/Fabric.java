/*
 * Stand-in for the Fabric SDK's entry point (a crash-reporting and analytics service that cannot be
 * reached here). It keeps no account and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... started) {
    }

    /** What Fabric.with takes: Crashlytics, CrashlyticsNdk. */
    public abstract static class Kit {
    }
}
