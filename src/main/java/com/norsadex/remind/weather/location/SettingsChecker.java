/*
 * Asks Google Play services whether the device's location settings meet a LocationRequest, and
 * reports the answer to one SettingsListener. The request is built once from a default
 * LocationRequest. Each checkSettings call starts a new asynchronous check, and its result is
 * dropped if no callback is set when the result arrives.
 */
package com.norsadex.remind.weather.location;

import com.norsadex.remind.AlarmClockApplication;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class SettingsChecker {
  private SettingsClient client;
  // The request describing the required location settings.
  private LocationSettingsRequest request;
  private SettingsListener callback;

  public interface SettingsListener {
    void onSettingsSatisfied();

    void onSettingsFailed(Exception e);
  }

  /**
   * The settings client is built from the application context, so the checker keeps no reference
   * to an activity.
   */
  public SettingsChecker() {
    client = LocationServices.getSettingsClient(AlarmClockApplication.getAppContext());
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
    builder.addLocationRequest(new LocationRequest());
    request = builder.build();
  }

  public void checkSettings() {
    Task<LocationSettingsResponse> task = client.checkLocationSettings(request);
    OnSuccessListener<LocationSettingsResponse> successListener = new OnSuccessListener<LocationSettingsResponse>() {
      @Override
      public void onSuccess(LocationSettingsResponse response) {
        if (callback != null) {
          callback.onSettingsSatisfied();
        }
      }
    };
    OnFailureListener failureListener = new OnFailureListener() {
      @Override
      public void onFailure(Exception e) {
        // Location settings are not satisfied.
        if (callback != null) {
          callback.onSettingsFailed(e);
        }
      }
    };
    // Listeners added without an executor or activity run on the main thread, and the task calls
    // one of the two when the check completes.
    task.addOnSuccessListener(successListener).addOnFailureListener(failureListener);
  }

  public void setCallback(SettingsListener callback) {
    this.callback = callback;
  }
}
