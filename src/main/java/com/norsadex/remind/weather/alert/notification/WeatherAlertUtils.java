package com.norsadex.remind.weather.alert.notification;

import android.content.Intent;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.analytics.AlarmUtils;
import com.norsadex.remind.weather.util.TemperatureConverter;

/**
 * Provide constant values for weather alert message.
 */
public class WeatherAlertUtils {
  /**
   * Return 10 under Celsius, and 50 under Fahrenheit.
   * (0 - Celsius, 1 - Fahrenheit)
   */
  public static int getDefaultBelowValue() {
    // Only 0 means Celsius; any other stored unit takes the Fahrenheit value.
    int tempUnit = AlarmClockApplication.getPrefs().getTemperatureUnit().get();
    return (tempUnit == 0) ? 10 : 50;
  }

  /**
   * The value is 30 under Celsius and 86 under Fahrenheit.
   */
  public static int getDefaultAboveValue() {
    int tempUnit = AlarmClockApplication.getPrefs().getTemperatureUnit().get();
    return (tempUnit == 0) ? 30 : 86;
  }

  /**
   * Return 4 under Celsius, and 7 under Fahrenheit (a difference of 4 °C is one of 7 °F).
   * (0 - Celsius, 1 - Fahrenheit)
   */
  public static int getDefaultChangeValue() {
    int tempUnit = AlarmClockApplication.getPrefs().getTemperatureUnit().get();
    return (tempUnit == 0) ? 4 : 7;
  }

  /**
   * The temperature lower bound. The value is -40 under Celsius and, as -40 °C is -40 °F, -40 under
   * Fahrenheit.
   */
  public static int getMinTemperature() {
    // Every threshold here reads the unit on each call, so results follow a unit change without
    // restart.
    int tempUnit = AlarmClockApplication.getPrefs().getTemperatureUnit().get();
    return (tempUnit == 0) ? -40 : -40;
  }

  /**
   * The temperature upper bound. The value is 55 under Celsius and 131 under Fahrenheit.
   */
  public static int getMaxTemperature() {
    int tempUnit = AlarmClockApplication.getPrefs().getTemperatureUnit().get();
    return (tempUnit == 0) ? 55 : 131;
  }

  /**
   * The value is 1 under Celsius and 2 under Fahrenheit (a difference of 1 °C scaled by 9/5).
   */
  public static int getMinChangeValue() {
    int tempUnit = AlarmClockApplication.getPrefs().getTemperatureUnit().get();
    return (tempUnit == 0) ? 1 : 2;
  }

  /**
   * The value is 30 under Celsius and 54 under Fahrenheit (a difference of 30 °C scaled by 9/5).
   */
  public static int getMaxChangeValue() {
    int tempUnit = AlarmClockApplication.getPrefs().getTemperatureUnit().get();
    return (tempUnit == 0) ? 30 : 54;
  }

  /**
   * The temperature unit symbol. Return "°C" under Celsius and "°F" under Fahrenheit.
   */
  public static String getTemperatureUnitSymbol() {
    int tempUnit = AlarmClockApplication.getPrefs().getTemperatureUnit().get();
    return (tempUnit == 0) ? "\u00B0C" : "\u00B0F";
  }

  /**
   * Convert the stored weather alert temperatures into the current temperature unit.
   */
  public static void convertStoredTemperatures() {
    // Stored values are assumed to be in the other unit. Call this exactly once per unit change; a
    // second call converts the already converted values again.
    AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
    int tempUnit = prefs.getTemperatureUnit().get();
    // All three stored values (below, above, change) are converted together so they stay in one
    // unit.
    if (tempUnit == 0) { // Celsius
      int tempBelow = prefs.getWeatherAlertTemperatureBelowValue().get();
      tempBelow = TemperatureConverter.fahrenheitToCelsius(tempBelow);
      prefs.getWeatherAlertTemperatureBelowValue().put(tempBelow);

      int tempOver = prefs.getWeatherAlertTemperatureAboveValue().get();
      tempOver = TemperatureConverter.fahrenheitToCelsius(tempOver);
      prefs.getWeatherAlertTemperatureAboveValue().put(tempOver);

      // The change value is a difference, so it is only scaled, without the 32° offset.
      int tempChange = prefs.getWeatherAlertTemperatureChangeValue().get();
      tempChange = Math.round(tempChange * 5 / 9f);
      prefs.getWeatherAlertTemperatureChangeValue().put(tempChange);
    } else {
      int tempBelow = prefs.getWeatherAlertTemperatureBelowValue().get();
      tempBelow = TemperatureConverter.toFahrenheit(tempBelow);
      prefs.getWeatherAlertTemperatureBelowValue().put(tempBelow);

      int tempOver = prefs.getWeatherAlertTemperatureAboveValue().get();
      tempOver = TemperatureConverter.toFahrenheit(tempOver);
      prefs.getWeatherAlertTemperatureAboveValue().put(tempOver);

      int tempChange = prefs.getWeatherAlertTemperatureChangeValue().get();
      tempChange = Math.round(tempChange * 9 / 5f);
      prefs.getWeatherAlertTemperatureChangeValue().put(tempChange);
    }
  }

  /**
   * Reads the extras that AlertNotifier puts on the launch intent. A null intent is ignored.
   */
  public static void handleAlertIntent(Intent intent) {
    if (intent != null) {
      // -1 marks an intent that did not come from a weather alert; it is still logged.
      int from = intent.getIntExtra("WEATHER_ALERT_FROM", -1);
      // Only a "from" value of 1 records that the alert was clicked.
      if (from == 1) {
        AlarmClockApplication.getPrefs().getWeatherAlertClicked().put(true);
      }
      AlarmUtils.clickWeatherAlert(from);
    }
  }
}
