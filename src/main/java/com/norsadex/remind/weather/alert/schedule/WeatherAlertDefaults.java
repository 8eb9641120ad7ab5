/*
 * Fills in the three temperature thresholds in preferences when they have never been set and
 * leaves any chosen value in place. A stored Integer.MIN_VALUE is taken as unset and replaced by
 * the matching WeatherAlertUtils default.
 */
package com.norsadex.remind.weather.alert.schedule;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.weather.alert.notification.WeatherAlertUtils;

/**
 * Save weather alert default parameters that are not set yet.
 */
public class WeatherAlertDefaults {

    /**
     * Each threshold is checked and written on its own, so after the first run repeated calls
     * change nothing, and the enable flags are never touched.
     */
    public static void initDefaultThresholds() {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        int temperatureBelowValue = prefs.getWeatherAlertTemperatureBelowValue().get();
        if (temperatureBelowValue == Integer.MIN_VALUE) {
            prefs.getWeatherAlertTemperatureBelowValue().put(WeatherAlertUtils.getDefaultBelowValue());
        }

        int temperatureAboveValue = prefs.getWeatherAlertTemperatureAboveValue().get();
        if (temperatureAboveValue ==  Integer.MIN_VALUE) {
            prefs.getWeatherAlertTemperatureAboveValue().put(WeatherAlertUtils.getDefaultAboveValue());
        }

        int changeValue = prefs.getWeatherAlertTemperatureChangeValue().get();
        if (changeValue ==  Integer.MIN_VALUE) {
            prefs.getWeatherAlertTemperatureChangeValue().put(WeatherAlertUtils.getDefaultChangeValue());
        }
    }
}
