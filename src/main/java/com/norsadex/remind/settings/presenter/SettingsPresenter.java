/*
 * Backs the settings screen. It reads the stored temperature unit to label the toggle row and
 * handles each row click by view id. Every listed action ends with view.close(), so settings
 * closes after navigating, sharing or toggling. A toggle flips the stored unit between 0 and 1,
 * updates the row, starts a weather refresh and converts the stored alert temperatures.
 */
package com.norsadex.remind.settings.presenter;

import android.content.Intent;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.analytics.AnalyticsTracker;
import com.norsadex.remind.language.LanguageActivity;
import com.norsadex.remind.permission.AutoStartActivity;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.settings.NotePasswordActivity;
import com.norsadex.remind.settings.SettingsView;
import com.norsadex.remind.weather.alert.WeatherAlertActivity;
import com.norsadex.remind.weather.alert.notification.WeatherAlertUtils;
import com.norsadex.remind.weather.update.WeatherRefresher;

/**
 * Settings presenter
 */

public class SettingsPresenter {
    private SettingsView view;

    public SettingsPresenter(SettingsView view) {
        this.view = view;
    }

    public void init() {
        int unit = readTemperatureUnit();
        showTemperatureUnit(unit);
    }

    private int readTemperatureUnit() {
        return AlarmClockApplication.getPrefs().getTemperatureUnit().get();
    }

    private void saveTemperatureUnit(int unit) {
        AlarmClockApplication.getPrefs().getTemperatureUnit().put(unit);
    }

    private void showTemperatureUnit(int unit) {
        // Unit 0 pairs with the °F symbol and icon, and any other value pairs with °C. The
        // resource string is a format pattern that takes the symbol as its single argument.
        if (unit == 0) {
            String text = String.format(AlarmClockApplication.getAppContext().getString(R.string.settings_change_temperature_unit), "°F");
            view.setTemperatureUnit(R.mipmap.settings_change_to_f, text);
        } else {
            String text = String.format(AlarmClockApplication.getAppContext().getString(R.string.settings_change_temperature_unit), "°C");
            view.setTemperatureUnit(R.mipmap.settings_change_to_c, text);
        }
    }

    /**
     * Click views
     */
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.close_view:
                close();
                break;
            case R.id.weather_alert_layout:
                openWeatherAlert();
                break;
            case R.id.password_layout:
                openPassword();
                break;
            case R.id.change_temperature_layout:
                toggleTemperatureUnit();
                break;
            case R.id.language_layout:
                openLanguage();
                break;
            case R.id.permission_layout:
                openPermission();
                break;
            case R.id.share_layout:
                shareApp();
                break;
            default:
                break;
        }
    }

    /**
     * Close
     */
    private void close() {
        view.close();
    }

    /**
     * Open weather alert
     */
    private void openWeatherAlert() {
        WeatherAlertActivity.start(view.getActivity());
        view.close();
    }

    /**
     * Open note password
     */
    private void openPassword() {
        NotePasswordActivity.start(view.getActivity());
        // The analytics event is recorded after the password screen is started.
        AnalyticsTracker.settingsPasswordClicked();
        view.close();
    }

    /**
     * Toggle temperature unit
     */
    private void toggleTemperatureUnit() {
        int unit;
        // 0 becomes 1, and any other stored value, such as 1 or 2, becomes 0.
        if (readTemperatureUnit() == 0) {
            unit = 1;
        } else {
            unit = 0;
        }
        // The new unit is stored before the row is updated, the weather refresh starts and the
        // stored alert temperatures are converted.
        saveTemperatureUnit(unit);
        showTemperatureUnit(unit);
        // Update weather
        WeatherRefresher refresher = new WeatherRefresher();
        refresher.refresh();
        WeatherAlertUtils.convertStoredTemperatures();

        view.close();
    }

    /**
     * Open language
     */
    private void openLanguage() {
        LanguageActivity.start(view.getActivity());
        view.close();
    }

    /**
     * Open permission
     */
    private void openPermission() {
        AutoStartActivity.launchAutoStartScreen(view.getActivity());
        view.close();
    }

    /**
     * Share app
     */
    private void shareApp() {
        // Any exception while building or starting the share chooser is reported and not passed
        // on, so the analytics call and close still run.
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, AlarmClockApplication.getAppContext().getString(R.string.settings_share_content));
            view.getActivity().startActivity(Intent.createChooser(shareIntent, view.getActivity().getString(R.string.note_share_title)));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // This is recorded even when starting the share chooser failed.
        AnalyticsTracker.settingsShareClicked();

        view.close();
    }
}
