/*
 * Fetches the forecast for the last saved location and decides whether to post a weather alert.
 * Type 1 loads the forecast, saves today's and tomorrow's entries as JSON and checks them at once.
 * Type 2 first replays the pair saved earlier as a summary unless the alert was clicked, then
 * clears that pair and saves the new one. Both paths end in notifyIfThresholdCrossed, which tries
 * the below, above, change and weather-type rules in that order and sends at most one notification
 * per call.
 */
package com.norsadex.remind.weather.alert.schedule;

import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.analytics.AlarmUtils;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.weather.alert.notification.AlertNotifier;
import com.norsadex.remind.weather.bean.City;
import com.norsadex.remind.weather.bean.Weather;
import com.norsadex.remind.weather.forecast.CityWeatherLoader;
import com.norsadex.remind.weather.forecast.RetrofitClient;
import com.norsadex.remind.weather.util.TemperatureConverter;
import com.google.gson.Gson;

import java.util.List;
import java.util.Set;

/**
 * Check whether needs to show an weather alert or not.
 */
public class WeatherAlertChecker {

    // type 1: tomorrow's forecast, type 2: today's summary
    public void checkAlert(int type) {
        // The location is stored as "longitude, latitude". When it is empty, no forecast is
        // fetched and no alert is checked.
        String location = AlarmClockApplication.getPrefs().getLastLocation().get();
        if (!TextUtils.isEmpty(location)) {
            // Splitting on ", " yields longitude then latitude: for "12.5, 41.9" longitude is 12.5
            // and latitude is 41.9, and both are passed to the fetch methods latitude first.
            String[] split = location.split(", ");
            double longitude = Double.valueOf(split[0]);
            double latitude = Double.valueOf(split[1]);
            // Any other type reads the location but fetches nothing.
            if (type == 1) {
                fetchCity(latitude, longitude);
            } else if (type == 2) {
                fetchCityForSummary(latitude, longitude);
            }
        }
    }

    private void fetchCity(double latitude, double longitude) {
        CityWeatherLoader cityWeatherLoader = new CityWeatherLoader();
        // Success stores and checks the forecast; failure goes to onFetchFailed, which does
        // nothing, so the stored data stays as it was.
        cityWeatherLoader.loadWeather(latitude, longitude, new RetrofitClient.ResultCallback<City>() {
            @Override
            public void onSuccess(City result) {
                saveForecast(result);
            }

            @Override
            public void onFailure() {
                onFetchFailed();
            }
        });
    }

    private void saveForecast(City city) {
        List<Weather> weathers = city.getWeathers();
        // Index 0 is taken as today and index 1 as tomorrow; a null list or one with fewer than
        // two entries ends the check with nothing saved or sent.
        if (weathers == null || weathers.size() < 2) return;
        Weather todayWeather = weathers.get(0);
        Weather tomorrowWeather = weathers.get(1);
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        // Saving the pair lets the next type 2 check replay it through sendPendingSummary.
        prefs.getWeatherAlertTodayWeather().put(todayWeather.toJson());
        prefs.getWeatherAlertTomorrowWeather().put(tomorrowWeather.toJson());
        notifyIfThresholdCrossed(todayWeather, tomorrowWeather, 1);
    }

    /**
     * Each temperature is parsed from a string and converted to an int: unit 0 uses toCelsius and
     * any other unit uses toFahrenheit. The first rule that matches sends a notification about
     * tomorrow's entry, and the later rules are skipped.
     */
    private void notifyIfThresholdCrossed(Weather todayWeather, Weather tomorrowWeather, int type) {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        int temperatureUnit = prefs.getTemperatureUnit().get();

        // Float.MIN_VALUE marks a value that could not be parsed; it stays when parsing throws,
        // and the method then returns with no notification.
        float tomorrowTemperatureLowest = Float.MIN_VALUE;
        try {
            tomorrowTemperatureLowest = Float.valueOf(tomorrowWeather.getTemperature().getLowest());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        if (tomorrowTemperatureLowest == Float.MIN_VALUE) {
            return;
        }
        int tomorrowTemperatureLowestGivenUnit = temperatureUnit == 0 ? TemperatureConverter.toCelsius(tomorrowTemperatureLowest)
                : TemperatureConverter.toFahrenheit(tomorrowTemperatureLowest);
        if (prefs.getWeatherAlertTemperatureBelowEnable().get()
                && tomorrowTemperatureLowestGivenUnit < prefs.getWeatherAlertTemperatureBelowValue().get()) {
            sendNotification(tomorrowWeather, type);
        } else {
            // Tomorrow's highest is parsed only when the below rule did not fire.
            float tomorrowTemperatureHighest = Float.MIN_VALUE;
            try {
                tomorrowTemperatureHighest = Float.valueOf(tomorrowWeather.getTemperature().getHighest());
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
            if (tomorrowTemperatureHighest == Float.MIN_VALUE) {
                return;
            }
            int tomorrowTemperatureHighestGivenUnit = temperatureUnit == 0 ? TemperatureConverter.toCelsius(tomorrowTemperatureHighest)
                    : TemperatureConverter.toFahrenheit(tomorrowTemperatureHighest);
            if (prefs.getWeatherAlertTemperatureAboveEnable().get()
                    && tomorrowTemperatureHighestGivenUnit > prefs.getWeatherAlertTemperatureAboveValue().get()) {
                sendNotification(tomorrowWeather, type);
            } else {
                // The change rule also needs today's lowest and highest; if either fails to parse,
                // the method returns and the weather-type rule is skipped too.
                if (prefs.getWeatherAlertTemperatureChangeEnable().get()) {
                    float todayTemperatureLowest = Float.MIN_VALUE;
                    try {
                        todayTemperatureLowest = Float.valueOf(todayWeather.getTemperature().getLowest());
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }
                    if (todayTemperatureLowest == Float.MIN_VALUE) {
                        return;
                    }
                    int todayTemperatureLowestGivenUnit = temperatureUnit == 0 ? TemperatureConverter.toCelsius(todayTemperatureLowest)
                            : TemperatureConverter.toFahrenheit(todayTemperatureLowest);
                    float todayTemperatureHighest = Float.MIN_VALUE;
                    try {
                        todayTemperatureHighest = Float.valueOf(todayWeather.getTemperature().getHighest());
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }
                    if (todayTemperatureHighest == Float.MIN_VALUE) {
                        return;
                    }
                    int todayTemperatureHighestGivenUnit = temperatureUnit == 0 ? TemperatureConverter.toCelsius(todayTemperatureHighest)
                            : TemperatureConverter.toFahrenheit(todayTemperatureHighest);
                    // Differences are absolute, so a rise and a drop count alike. Example: today
                    // 5/12, tomorrow 1/13 and a change value of 4 give lowestDiff 4 and
                    // highestDiff 1; since 4 >= 4, a notification is sent.
                    int lowestDiff = Math.abs(tomorrowTemperatureLowestGivenUnit - todayTemperatureLowestGivenUnit);
                    int highestDiff = Math.abs(tomorrowTemperatureHighestGivenUnit - todayTemperatureHighestGivenUnit);
                    int checkDiff = prefs.getWeatherAlertTemperatureChangeValue().get();
                    if (lowestDiff >= checkDiff || highestDiff >= checkDiff) {
                        sendNotification(tomorrowWeather, type);
                        // Returning here keeps the weather-type rule from sending a second
                        // notification.
                        return;
                    }
                }
                // Reached when the change rule is off or did not fire; tomorrow's main weather
                // must equal one of the saved names exactly.
                Set<String> weathers = prefs.getWeatherAlertWeathers().get();
                if (weathers != null && !weathers.isEmpty()
                        && weathers.contains(tomorrowWeather.getWeather().getMain())) {
                    sendNotification(tomorrowWeather, type);
                }
            }
        }
    }

    /**
     * Builds a range such as "3/9°C" (or "°F" for a non-zero unit) from the entry's lowest and
     * highest, converted as in the checks. It then formats the string resource for the type with
     * the main weather name and that range.
     */
    private void sendNotification(Weather weather, int type) {
        StringBuffer temperatureRangeBuffer = new StringBuffer();
        float temperatureLowest = Float.MIN_VALUE;
        try {
            temperatureLowest = Float.valueOf(weather.getTemperature().getLowest());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // If either value fails to parse, the method returns with nothing shown or counted.
        if (temperatureLowest == Float.MIN_VALUE) {
            return;
        }
        float temperatureHighest = Float.MIN_VALUE;
        try {
            temperatureHighest = Float.valueOf(weather.getTemperature().getHighest());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        if (temperatureHighest == Float.MIN_VALUE) {
            return;
        }
        int temperatureUnit = new AppPreferences(AlarmClockApplication.getAppContext()).getTemperatureUnit().get();
        if (temperatureUnit == 0) {
            int lowestCelsius = TemperatureConverter.toCelsius(temperatureLowest);
            int highestCelsius = TemperatureConverter.toCelsius(temperatureHighest);
            temperatureRangeBuffer.append(lowestCelsius).append("/").append(highestCelsius).append("°C");
        } else {
            int lowestFahrenheit = TemperatureConverter.toFahrenheit(temperatureLowest);
            int highestFahrenheit = TemperatureConverter.toFahrenheit(temperatureHighest);
            temperatureRangeBuffer.append(lowestFahrenheit).append("/").append(highestFahrenheit).append("°F");
        }
        String tomorrowWeatherType = weather.getWeather().getMain();
        String temperatureRange = temperatureRangeBuffer.toString();
        String content = "";
        // Type 1 uses the tomorrow wording and type 2 the today wording; for type 2 the entry
        // passed in is the tomorrow forecast saved by the earlier fetch. Any other type leaves
        // content empty, so nothing is shown or counted.
        if (type == 1) {
            content = AlarmClockApplication.getAppContext().getString(R.string.weather_alert_tomorrow_weather);
        } else if (type == 2) {
            content = AlarmClockApplication.getAppContext().getString(R.string.weather_alert_today_weather);
        }
        if (!TextUtils.isEmpty(content)) {
            content = String.format(content, tomorrowWeatherType, temperatureRange);
            AlertNotifier alertNotifier = new AlertNotifier();
            alertNotifier.showNotification(content, type);
            AlarmUtils.countWeatherAlert();
        }
    }

    private void onFetchFailed() {

    }

    private void fetchCityForSummary(double latitude, double longitude) {
        CityWeatherLoader cityWeatherLoader = new CityWeatherLoader();
        // Success and failure both end in sendPendingSummary, so the saved pair is replayed and
        // cleared whether or not the new fetch works.
        cityWeatherLoader.loadWeather(latitude, longitude, new RetrofitClient.ResultCallback<City>() {
            @Override
            public void onSuccess(City result) {
                storeSummaryForecast(result);
            }

            @Override
            public void onFailure() {
                onSummaryFetchFailed();
            }
        });
    }

    private void storeSummaryForecast(City city) {
        // The saved pair is sent and cleared before the new pair is written; in the other order,
        // the forecast just fetched would be replayed instead. This step runs even when the new
        // forecast has fewer than two entries, and that case leaves the stored pair empty.
        sendPendingSummary();
        List<Weather> weathers = city.getWeathers();
        if (weathers == null || weathers.size() < 2) return;
        Weather todayWeather = weathers.get(0);
        Weather tomorrowWeather = weathers.get(1);
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        prefs.getWeatherAlertTodayWeather().put(todayWeather.toJson());
        prefs.getWeatherAlertTomorrowWeather().put(tomorrowWeather.toJson());
    }

    /**
     * The clicked flag and both JSON strings are read, then all three are reset before the
     * decision, so a saved pair is replayed at most once. Nothing is sent if the alert was clicked
     * or if either string is empty.
     */
    private void sendPendingSummary() {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        boolean checked = prefs.getWeatherAlertClicked().get();
        String todayJson = prefs.getWeatherAlertTodayWeather().get();
        String tomorrowJson = prefs.getWeatherAlertTomorrowWeather().get();
        prefs.getWeatherAlertClicked().put(false);
        prefs.getWeatherAlertTodayWeather().put("");
        prefs.getWeatherAlertTomorrowWeather().put("");
        if (!checked && !TextUtils.isEmpty(todayJson) && !TextUtils.isEmpty(tomorrowJson)) {
            Weather todayWeather = new Gson().fromJson(todayJson, Weather.class);
            Weather tomorrowWeather = new Gson().fromJson(tomorrowJson, Weather.class);
            notifyIfThresholdCrossed(todayWeather, tomorrowWeather, 2);
        }
    }

    private void onSummaryFetchFailed() {
        sendPendingSummary();
    }
}
