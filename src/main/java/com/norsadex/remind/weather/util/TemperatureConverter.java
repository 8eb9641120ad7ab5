package com.norsadex.remind.weather.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * The forecast server sends temperatures in kelvin: toCelsius and toFahrenheit turn those into
 * whole degrees of the unit shown. fahrenheitToCelsius and celsiusToFahrenheit convert stored
 * thresholds when the user flips the unit.
 */
public class TemperatureConverter {
  public static int toCelsius(float kelvin) {
    return Math.round(kelvin - 273.15f);
  }

  public static int toFahrenheit(float kelvin) {
    return Math.round((kelvin - 273.15f) * 9 / 5 + 32);
  }

  public static int fahrenheitToCelsius(int fahrenheit) {
    return Math.round((fahrenheit - 32) * 5 / 9f);
  }

  public static int celsiusToFahrenheit(int celsius) {
    return Math.round(celsius * 9 / 5f + 32);
  }

  /**
   * Whether the app may ask for the device location at all.
   */
  public static boolean isLocationAvailable(Activity activity) {
    return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }
}
