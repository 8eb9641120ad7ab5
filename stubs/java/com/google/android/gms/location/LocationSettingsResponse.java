/*
 * Stand-in for Google Play services' location API (the fused location client needs the Play services
 * app on the device, which cannot run here). Only the members LocationFinder and SettingsChecker
 * call, as a plain layer over Android's own LocationManager: the location the device reports (in
 * Robolectric, the one set through ShadowLocationManager) reaches the app.
 */
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
