/*
 * Puts each weather test in the same start state: the local forecast server running via TestWait,
 * fine and coarse location granted on the application shadow, no cached city, and temperature unit
 * 0, which the card shows in °C. reportLocation then plants a GPS last-known location for the
 * location client to read.
 */
package com.norsadex.remind.weather;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.TestWait;
import com.norsadex.remind.weather.cache.WeatherCache;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup: the forecast stand-in on this machine, location permission, a clean state. */
class WeatherTestSupport {

    static void setUp() throws IOException {
        TestWait.startForecastServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        WeatherCache.getInstance().setCity(null);
        AlarmClockApplication.getPrefs().getTemperatureUnit().put(0);
    }

    /** Makes the device report this location. */
    static void reportLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamped with the current time, since the location client picks the newest fix by time
        // across providers.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }
}
