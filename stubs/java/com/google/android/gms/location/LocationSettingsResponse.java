/* Stand-in for Play services' location-settings answer (see FusedLocationProviderClient). */
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
