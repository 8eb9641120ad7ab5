/*
 * Typed accessors over the private SharedPreferences file named AlarmClockPreference, built on the
 * AndroidAnnotations helper. Each getter builds a field object bound to one key and to the default
 * returned while that key is unset. get and put on that field go to the shared file, so separate
 * instances see the same values. The key strings are the storage contract: renaming one, including
 * the ones spelled with Bean, makes saved values unreachable, and the default comes back.
 */
package com.norsadex.remind;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;
import org.androidannotations.api.sharedpreferences.StringSetPrefField;

public final class AppPreferences extends SharedPreferencesHelper {
    public AppPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        super(context.getSharedPreferences("AlarmClockPreference", Context.MODE_PRIVATE));
    }

    public BooleanPrefField getDefaultAlarmInitialized() {
        return booleanField("defaultAlarmHasBeenInitialized", false);
    }

    public IntPrefField getRatingDialogShowCount() {
        return intField("ratingDialogShowCount", 0);
    }

    public BooleanPrefField getAlarmStartedUp() {
        return booleanField("alarmHasBeanStartUp", false);
    }

    /**
     * AlarmClockApplication writes the launch time here only while the value is at or below zero,
     * so the -1 default marks a first run.
     */
    public LongPrefField getAppStartUpOrRatingDialogShowTime() {
        return longField("appStartUpOrRatingDialogShowTime", -1L);
    }

    public LongPrefField getBatteryLowTipDate() {
        return longField("batteryLowTipDate", 0L);
    }

    /**
     * Returns 1 until a unit is stored.
     */
    public IntPrefField getTemperatureUnit() {
        return intField("temperatureUnit", 1);
    }

    public BooleanPrefField getNeverAskAutoStart() {
        return booleanField("neverAskAutoStart", false);
    }

    public BooleanPrefField getLockMusic() {
        // Defaults to true, as do lockSearch and the temperature-change flag; every other boolean
        // key here defaults to false.
        return booleanField("lockMusic", true);
    }

    /**
     * AddAlarmTracker sets this once so that its new-user event is logged only one time.
     */
    public BooleanPrefField getSetAlarmNewUser() {
        return booleanField("setAlarmNewUser", false);
    }

    public BooleanPrefField getLockSearch() {
        return booleanField("lockSearch", true);
    }

    /**
     * Returns -1 until an id is stored; the weather alert and weather update ids use the same
     * default.
     */
    public LongPrefField getActiveAlarmId() {
        return longField("activeAlarmId", -1L);
    }

    public LongPrefField getLastLocationUpdateTime() {
        return longField("lastLocationUpdateTime", 0L);
    }

    /**
     * Returns an empty string until a location is saved.
     */
    public StringPrefField getLastLocation() {
        return stringField("lastLocation", "");
    }

    public LongPrefField getLastRequestLocationPermissionTime() {
        return longField("lastRequestLocationPermissionTime", 0L);
    }

    public BooleanPrefField getAskAddAlarm() {
        return booleanField("askAddAlarm", false);
    }

    public StringPrefField getCurrentLanguage() {
        return stringField("currentLanguage", "");
    }

    public LongPrefField getWeatherAlertId() {
        return longField("weatherAlertId", -1L);
    }

    public BooleanPrefField getWeatherAlertTemperatureBelowEnable() {
        return booleanField("weatherAlertTemperatureBelowEnable", false);
    }

    public IntPrefField getWeatherAlertTemperatureBelowValue() {
        // Returns Integer.MIN_VALUE until a threshold is stored; the above and change thresholds
        // share this default.
        return intField("weatherAlertTemperatureBelowValue", Integer.MIN_VALUE);
    }

    public BooleanPrefField getWeatherAlertTemperatureAboveEnable() {
        return booleanField("weatherAlertTemperatureAboveEnable", false);
    }

    public IntPrefField getWeatherAlertTemperatureAboveValue() {
        return intField("weatherAlertTemperatureAboveValue", Integer.MIN_VALUE);
    }

    public BooleanPrefField getWeatherAlertTemperatureChangeEnable() {
        // Unlike the below and above flags, the change alert starts enabled.
        return booleanField("weatherAlertTemperatureChangeEnable", true);
    }

    public IntPrefField getWeatherAlertTemperatureChangeValue() {
        return intField("weatherAlertTemperatureChangeValue", Integer.MIN_VALUE);
    }

    public StringSetPrefField getWeatherAlertWeathers() {
        // The default set of Rain, Snow and Thunderstorm is rebuilt on each call.
        return stringSetField("weatherAlertWeathers", new HashSet<String>(Arrays.asList("Rain", "Snow", "Thunderstorm")));
    }

    public LongPrefField getWeatherAlertDate() {
        return longField("weatherAlertDate", 0L);
    }

    public StringPrefField getWeatherAlertTodayWeather() {
        return stringField("weatherAlertTodayWeather", "");
    }

    public StringPrefField getWeatherAlertTomorrowWeather() {
        return stringField("weatherAlertTomorrowWeather", "");
    }

    public BooleanPrefField getWeatherAlertClicked() {
        return booleanField("weatherAlertClicked", false);
    }

    /**
     * A separate key from the start-up time above; AlarmClockApplication writes only that one.
     */
    public LongPrefField getFirstOpenTime() {
        return longField("firstOpenTime", -1L);
    }

    /**
     * AutoStartSettingTracker sets this to true before its one-time report.
     */
    public BooleanPrefField getAlreadyReportAutoStartSetting() {
        return booleanField("alreadyReportAutoStartSetting", false);
    }

    public LongPrefField getWeatherUpdateId() {
        return longField("weatherUpdateId", -1L);
    }

    public BooleanPrefField getThemeHasBeanInitialized() {
        return booleanField("themeHasBeanInitialized", false);
    }

    public BooleanPrefField getNoteHasBeanInitialized() {
        return booleanField("noteHasBeanInitialized", false);
    }

    public StringPrefField getNotePassword() {
        return stringField("notePassword", "");
    }

    public StringPrefField getNoteEditTitle() {
        return stringField("noteEditTitle", "");
    }

    public StringPrefField getNoteEditContent() {
        return stringField("noteEditContent", "");
    }

    public BooleanPrefField getHoroscopeEnable() {
        return booleanField("horoscopeEnable", false);
    }

    public StringPrefField getSelectedHoroscope() {
        return stringField("selectedHoroscope", "");
    }

    public BooleanPrefField getShortcutExists() {
        return booleanField("shortcutExists", false);
    }

    public BooleanPrefField getNotificationDisabled() {
        return booleanField("notificationDisabled", false);
    }

    public BooleanPrefField getAutoStartClicked() {
        return booleanField("autoStartClicked", false);
    }
}
