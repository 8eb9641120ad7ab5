/*
 * Stand-in for Google Play services' location API (the fused location client needs the Play services
 * app on the device, which cannot run here). Only the members LocationFinder and SettingsChecker
 * call, as a plain layer over Android's own LocationManager: the location the device reports (in
 * Robolectric, the one set through ShadowLocationManager) reaches the app.
 */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private long interval = 60 * 60 * 1000;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
