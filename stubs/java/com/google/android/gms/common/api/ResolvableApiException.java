/*
 * Stand-in for Google Play services' location API (the fused location client needs the Play services
 * app on the device, which cannot run here). Only the members LocationFinder and SettingsChecker
 * call, as a plain layer over Android's own LocationManager: the location the device reports (in
 * Robolectric, the one set through ShadowLocationManager) reaches the app.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

/** Location is off: the resolution opens the system location settings. */
public class ResolvableApiException extends ApiException {
    public ResolvableApiException(int statusCode) {
        super(statusCode);
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }
}
