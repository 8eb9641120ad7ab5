/*
 * Finds the device location for one listener. startLocationCheck asks SettingsChecker whether the
 * location settings allow a fix; if they do, it requests high-accuracy updates every ten seconds
 * until stopLocationUpdates is called. Each real fix is saved to preferences with its time before
 * the listener receives it. If the settings check fails, a resolution dialog is shown only when
 * forced or when five days have passed since the last one. Otherwise the listener gets the cached
 * location, or onNoLocation when no cached location can be used.
 */
package com.norsadex.remind.weather.location;

import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.ErrorReporter;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class LocationFinder {
  private Activity activity;
  private FusedLocationProviderClient locationClient;
  private LocationRequest locationRequest;
  private LocationCallback locationCallback;
  // A checker to make sure the settings are open.
  private SettingsChecker settingsChecker;
  // Whether to ask the user to fix the location settings even if that was requested in the
  // last few days.
  private boolean forceUpdate;
  // A listener for the result.
  private FinderListener listener;

  public interface FinderListener {
    void onNoLocation();

    void onLocation(Location location);
  }

  public LocationFinder(Activity activity) {
    this.activity = activity;
    locationClient = LocationServices.getFusedLocationProviderClient(activity);
    settingsChecker = new SettingsChecker();
    settingsChecker.setCallback(new SettingsChecker.SettingsListener() {
      @Override
      public void onSettingsSatisfied() {
        // Looper.myLooper() ties the updates to the thread that runs this success callback; a Task
        // listener added without an executor runs on the main thread.
        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
      }

      @Override
      public void onSettingsFailed(Exception e) {
        if (forceUpdate || isSettingsRequestDue()) {
          // Only RESOLUTION_REQUIRED can be fixed by the user through a system dialog; any other
          // status code falls straight back to the cached location.
          int statusCode = ((ApiException) e).getStatusCode();
          switch (statusCode) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
              try {
                ResolvableApiException rae = (ResolvableApiException) e;
                // Request code 1 is the value that handleActivityResult matches, where the
                // dialog's outcome resumes the check or falls back.
                rae.startResolutionForResult(activity, 1);
              } catch (IntentSender.SendIntentException sie) {
                // Notify user the last location.
                deliverLastKnownLocation();
                ErrorReporter.report(sie);
              }
              // The request time is stored even when the dialog could not be started, so the next
              // prompt waits five days unless forced.
              markLocationRequested();
              break;
            default:
              // Show user weather based on cached location.
              deliverLastKnownLocation();
              break;
          }
        } else {
          // Show user weather based on cached location.
          deliverLastKnownLocation();
        }
      }
    });

    locationRequest = new LocationRequest();
    locationRequest.setInterval(10 * 1000);
    locationRequest.setFastestInterval(5 * 1000);
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    locationCallback = new LocationCallback() {
      // Each fix is cached before the listener sees it, so a later failed lookup can reuse it for
      // up to five days.
      public void onLocationResult(LocationResult locationResult) {
        Location location = locationResult.getLastLocation();
        if (location == null) {
          deliverLastKnownLocation();
        } else {
          cacheLocation(location);
          if (listener != null) {
            listener.onLocation(location);
          }
        }
      }
    };
  }

  private void deliverLastKnownLocation() {
    Location lastLocation = loadCachedLocation();
    if (lastLocation != null) {
      listener.onLocation(lastLocation);
    } else if (listener != null) {
      listener.onNoLocation();
    }
  }

  public void startLocationCheck() {
    settingsChecker.checkSettings();
  }

  /**
   * On RESULT_OK the settings are checked again, which reaches requestLocationUpdates if they are
   * now satisfied. Any other result uses the cached location instead.
   */
  public void handleActivityResult(int requestCode, int resultCode) {
    switch (requestCode) {
      case 1:
        switch (resultCode) {
          case Activity.RESULT_OK:
            startLocationCheck();
            break;
          default:
            deliverLastKnownLocation();
            break;
        }
        break;
      default:
        break;
    }
  }

  public void stopLocationUpdates() {
    locationClient.removeLocationUpdates(locationCallback);
  }

  /**
   * Returns null when the cache is more than 432,000,000 ms (five days) old, when it is empty, or
   * when it lacks the ", " separator, and a value without the separator is also cleared. For
   * "13.4, 52.5", 13.4 becomes the longitude and 52.5 the latitude, the same order that
   * cacheLocation writes.
   */
  private Location loadCachedLocation() {
    AppPreferences prefs = AlarmClockApplication.getPrefs();
    long lastUpdateTime = prefs.getLastLocationUpdateTime().get();
    long timeDiff = System.currentTimeMillis() - lastUpdateTime;
    // A cached location older than five days is ignored.
    if (timeDiff > 5 * 24 * 60 * 60 * 1000) {
      return null;
    }
    String str = prefs.getLastLocation().get();
    if (TextUtils.isEmpty(str)) {
      return null;
    }

    if (str.indexOf(", ") >= 0) {
      String[] parts = str.split(", ");
      Location location = new Location("");
      location.setLongitude(Double.valueOf(parts[0]));
      location.setLatitude(Double.valueOf(parts[1]));
      return location;
    } else {
      prefs.getLastLocation().put("");
      return null;
    }
  }

  private void cacheLocation(Location location) {
    if (location != null) {
      String longitude = location.getLongitude() + "";
      String latitude = location.getLatitude() + "";
      String text = longitude + ", " + latitude;
      AppPreferences prefs = AlarmClockApplication.getPrefs();
      prefs.getLastLocation().put(text);
      prefs.getLastLocationUpdateTime().put(System.currentTimeMillis());
    }
  }

  // Whether more than five days have passed since the user was last asked to fix the location
  // settings.
  private boolean isSettingsRequestDue() {
    long lastRequestTime = AlarmClockApplication.getPrefs().getLastRequestLocationPermissionTime().get();
    long timeDiff = System.currentTimeMillis() - lastRequestTime;
    return timeDiff > 5 * 24 * 60 * 60 * 1000;
  }

  private void markLocationRequested() {
    AppPreferences prefs = AlarmClockApplication.getPrefs();
    prefs.getLastRequestLocationPermissionTime().put(System.currentTimeMillis());
  }

  /**
   * This value is read only when the asynchronous settings check fails, so it should be set before
   * startLocationCheck.
   */
  public void setForceUpdate(boolean forceUpdate) {
    this.forceUpdate = forceUpdate;
  }

  public void setListener(FinderListener listener) {
    this.listener = listener;
  }
}
