/*
 * Lets a caller reach the screen's activity, close it and show a temperature unit.
 */
package com.norsadex.remind.settings;

import android.app.Activity;

/**
 * Settings view
 */

public interface SettingsView {
    Activity getActivity();
    void close();
    void setTemperatureUnit(int resId, String text);
}
