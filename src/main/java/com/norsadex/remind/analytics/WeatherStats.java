/*
 * Weather-loading analytics: loadResult and loadLocationFailed share the Weather event and differ
 * only in the LoadResult attribute, while retry clicks get their own event.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class WeatherStats {

    public static void loadResult(boolean success) {
        CrashlyticsHelper.logEvent(new CustomEvent("Weather").putCustomAttribute("LoadResult", success ? "Success" : "Fail"));
    }

    public static void loadLocationFailed() {
        CrashlyticsHelper.logEvent(new CustomEvent("Weather").putCustomAttribute("LoadResult", "LocationFailed"));
    }

    public static void clickRetry() {
        CrashlyticsHelper.logEvent(new CustomEvent("ClickRetryWeather"));
    }

}
