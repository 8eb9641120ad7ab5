/*
 * Stand-in for the Fabric SDK's entry point (a crash-reporting and analytics service that cannot be
 * reached here). It keeps no account and sends nothing: it only remembers the kits it was started with.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static List<Kit> kits;

    public static void with(Context context, Kit... started) {
        kits = Arrays.asList(started);
    }

    /** What Fabric.with takes: Crashlytics, CrashlyticsNdk, Answers. */
    public abstract static class Kit {
    }
}
