/* Stand-in for Play services' location-settings status codes (see FusedLocationProviderClient). */
package com.google.android.gms.location;

public class LocationSettingsStatusCodes {
    public static final int RESOLUTION_REQUIRED = 6;
}
