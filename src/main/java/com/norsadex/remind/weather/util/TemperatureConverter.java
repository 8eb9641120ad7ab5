package com.norsadex.remind.weather.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * The forecast server sends temperatures in °C: toCelsius rounds them to whole degrees and
 * toFahrenheit converts them, as it does the stored thresholds when the user flips to °F.
 * fahrenheitToCelsius converts the stored thresholds back.
 */
public class TemperatureConverter {
  public static int toCelsius(float celsius) {
    return Math.round(celsius);
  }

  public static int toFahrenheit(float celsius) {
    return Math.round(celsius * 9 / 5 + 32);
  }

  public static int fahrenheitToCelsius(int fahrenheit) {
    return Math.round((fahrenheit - 32) * 5 / 9f);
  }

  /**
   * Whether the app may ask for the device location at all.
   */
  public static boolean hasLocationPermission(Activity activity) {
    return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }
}
