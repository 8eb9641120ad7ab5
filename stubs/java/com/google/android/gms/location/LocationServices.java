/* Stand-in for Play services' location entry point (see FusedLocationProviderClient). */
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

public class LocationServices {
    /**
     * No Context overload here, unlike Play services.
     */
    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
