package com.norsadex.remind.weather.alert.schedule;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.weather.alert.notification.WeatherAlertUtils;

/**
 * Save weather alert default parameters that are not set yet.
 */
public class WeatherAlertDefaults {

    /**
     * Integer.MIN_VALUE marks a threshold that was never set. Only those are filled, so values the
     * user has changed are kept. A repeated run writes nothing.
     */
    public static void initDefaultThresholds() {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        int temperatureBelowValue = prefs.getWeatherAlertTemperatureBelowValue().getValue();
        if (temperatureBelowValue == Integer.MIN_VALUE) {
            int rainThreshold = WeatherAlertUtils.getRainThreshold();
            prefs.getWeatherAlertTemperatureBelowValue().setValue(rainThreshold);
        }

        int temperatureAboveValue = prefs.getWeatherAlertTemperatureAboveValue().getValue();
        if (temperatureAboveValue ==  Integer.MIN_VALUE) {
            int humidityThreshold = WeatherAlertUtils.getHumidityThreshold();
            prefs.getWeatherAlertTemperatureAboveValue().setValue(humidityThreshold);
        }

        int changeValue = prefs.getWeatherAlertTemperatureChangeValue().getValue();
        if (changeValue ==  Integer.MIN_VALUE) {
            int cloudThreshold = WeatherAlertUtils.getCloudThreshold();
            prefs.getWeatherAlertTemperatureChangeValue().setValue(cloudThreshold);
        }
    }
}
