/*
 * Weather-alert analytics: a counter event, an open event tagged with where the alert was opened
 * from, and a click event tagged with the alert type.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AlarmUtils {

    public static void countWeatherAlert() {
        CrashlyticsHelper.logEvent(new CustomEvent("WeatherAlertCount"));
    }

    public static void openWeatherAlertFromMenu() {
        CrashlyticsHelper.logEvent(new CustomEvent("WeatherAlertOpen").putCustomAttribute("From", "Menu"));
    }

    public static void openWeatherAlertFromWeather() {
        CrashlyticsHelper.logEvent(new CustomEvent("WeatherAlertOpen").putCustomAttribute("From", "Weather"));
    }

    public static void clickWeatherAlert(int alertFor) {
        // alertFor 1 is recorded as PushAtNight; every other value, 0 included, is recorded as
        // PushAtMorning.
        CrashlyticsHelper.logEvent(new CustomEvent("WeatherAlertClick").putCustomAttribute("Type", alertFor == 1 ? "PushAtNight" : "PushAtMorning"));
    }
}
