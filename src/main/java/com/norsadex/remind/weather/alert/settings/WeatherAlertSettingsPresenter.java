/*
 * Links the weather alert settings screen to preferences. refreshView copies every threshold, rule
 * toggle and weather type from preferences into the view. Clicks and checkbox changes arrive as
 * view ids and are routed by a switch to one handler each; each handler updates a single
 * preference and the matching part of the view. Preferences are read again on every call, so the
 * presenter holds no state besides the view.
 */
package com.norsadex.remind.weather.alert.settings;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.weather.alert.WeatherAlertView;
import com.norsadex.remind.weather.alert.notification.WeatherAlertUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Presenter for Weather alert settings view.
 */
public class WeatherAlertSettingsPresenter {

    /**
     * Assigned only in the constructor; every handler reports its result to this view.
     */
    private WeatherAlertView view;

    public WeatherAlertSettingsPresenter(WeatherAlertView view) {
        this.view = view;
    }

    /**
     * Each value is shown as the stored integer followed by getTemperatureUnitSymbol(), so a
     * stored 5 with a symbol of "°C" reads "5°C". The change value gets the same symbol.
     */
    public void refreshView() {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        int temperatureBelowValue = prefs.getWeatherAlertTemperatureBelowValue().get();
        view.setBelowValue(temperatureBelowValue + WeatherAlertUtils.getTemperatureUnitSymbol());
        int temperatureAboveValue = prefs.getWeatherAlertTemperatureAboveValue().get();
        view.setAboveValue(temperatureAboveValue + WeatherAlertUtils.getTemperatureUnitSymbol());
        int temperatureChangeValue = prefs.getWeatherAlertTemperatureChangeValue().get();
        view.setChangeValue(temperatureChangeValue + WeatherAlertUtils.getTemperatureUnitSymbol());
        // Enabled rules get their checkbox set; for disabled ones, only the dim call is made.
        boolean enable = prefs.getWeatherAlertTemperatureBelowEnable().get();
        if (enable) {
            view.setBelowChecked(true);
        } else {
            view.dimBelow();
        }
        enable = prefs.getWeatherAlertTemperatureAboveEnable().get();
        if (enable) {
            view.setAboveChecked(true);
        } else {
            view.dimAbove();
        }
        enable = prefs.getWeatherAlertTemperatureChangeEnable().get();
        if (enable) {
            view.setChangeChecked(true);
        } else {
            view.dimChange();
        }

        // Each weather type is matched by exact string against the saved set, using the same seven
        // names the checker compares with a forecast's main weather; a type missing from the set
        // is dimmed.
        Set<String> weathers = prefs.getWeatherAlertWeathers().get();
        if (weathers.contains("Clear")) view.setClearChecked(true);
        else view.dimClear();
        if (weathers.contains("Clouds")) view.setCloudsChecked(true);
        else view.dimClouds();
        if (weathers.contains("Drizzle")) view.setDrizzleChecked(true);
        else view.dimDrizzle();
        if (weathers.contains("Atmosphere")) view.setAtmosphereChecked(true);
        else view.dimAtmosphere();
        if (weathers.contains("Rain")) view.setRainChecked(true);
        else view.dimRain();
        if (weathers.contains("Snow")) view.setSnowChecked(true);
        else view.dimSnow();
        if (weathers.contains("Thunderstorm")) view.setThunderstormChecked(true);
        else view.dimThunderstorm();
    }

    /**
     * Only the seven listed ids act; any other id falls through the switch and is ignored.
     */
    public void onViewClick(int viewId) {
        switch (viewId) {
            case R.id.back_view:
                onBackClicked();
                break;
            case R.id.below_minus_view:
                decreaseBelow();
                break;
            case R.id.below_add_view:
                increaseBelow();
                break;
            case R.id.above_minus_view:
                decreaseAbove();
                break;
            case R.id.above_add_view:
                increaseAbove();
                break;
            case R.id.change_minus_view:
                decreaseChange();
                break;
            case R.id.change_add_view:
                increaseChange();
                break;
        }
    }

    private void onBackClicked() {
        view.close();
    }

    /**
     * Lowers the below threshold by one and saves it, unless it already sits at
     * getMinTemperature(), in which case the press does nothing. After a change, the new value is
     * shown and the checkbox is set, so adjusting a threshold also marks its rule as chosen on
     * screen.
     */
    private void decreaseBelow() {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        int temperatureBelowValue = prefs.getWeatherAlertTemperatureBelowValue().get();
        if (temperatureBelowValue > WeatherAlertUtils.getMinTemperature()) {
            temperatureBelowValue--;
            prefs.getWeatherAlertTemperatureBelowValue().put(temperatureBelowValue);
            view.setBelowValue(temperatureBelowValue + WeatherAlertUtils.getTemperatureUnitSymbol());
            view.setBelowChecked(true);
        }
    }

    /**
     * Mirror of decreaseBelow with the upper bound getMaxTemperature(); a value already at the
     * maximum stays put.
     */
    private void increaseBelow() {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        int temperatureBelowValue = prefs.getWeatherAlertTemperatureBelowValue().get();
        if (temperatureBelowValue < WeatherAlertUtils.getMaxTemperature()) {
            temperatureBelowValue++;
            prefs.getWeatherAlertTemperatureBelowValue().put(temperatureBelowValue);
            view.setBelowValue(temperatureBelowValue + WeatherAlertUtils.getTemperatureUnitSymbol());
            view.setBelowChecked(true);
        }
    }

    /**
     * The above threshold uses the same bounds as the below threshold and steps independently of
     * it.
     */
    private void decreaseAbove() {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        int temperatureAboveValue = prefs.getWeatherAlertTemperatureAboveValue().get();
        if (temperatureAboveValue > WeatherAlertUtils.getMinTemperature()) {
            temperatureAboveValue--;
            prefs.getWeatherAlertTemperatureAboveValue().put(temperatureAboveValue);
            view.setAboveValue(temperatureAboveValue + WeatherAlertUtils.getTemperatureUnitSymbol());
            view.setAboveChecked(true);
        }
    }

    /**
     * Raises the above threshold by one, up to getMaxTemperature(); the checker alerts only when
     * tomorrow's highest is strictly greater than the saved value.
     */
    private void increaseAbove() {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        int temperatureAboveValue = prefs.getWeatherAlertTemperatureAboveValue().get();
        if (temperatureAboveValue < WeatherAlertUtils.getMaxTemperature()) {
            temperatureAboveValue++;
            prefs.getWeatherAlertTemperatureAboveValue().put(temperatureAboveValue);
            view.setAboveValue(temperatureAboveValue + WeatherAlertUtils.getTemperatureUnitSymbol());
            view.setAboveChecked(true);
        }
    }

    private void decreaseChange() {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        int temperatureChangeValue = prefs.getWeatherAlertTemperatureChangeValue().get();
        // The change value has its own range, from getMinChangeValue to getMaxChangeValue,
        // and steps by one like the others.
        if (temperatureChangeValue > WeatherAlertUtils.getMinChangeValue()) {
            temperatureChangeValue--;
            prefs.getWeatherAlertTemperatureChangeValue().put(temperatureChangeValue);
            view.setChangeValue(temperatureChangeValue + WeatherAlertUtils.getTemperatureUnitSymbol());
            view.setChangeChecked(true);
        }
    }

    /**
     * The upper bound is getMaxChangeValue(). The checker sends when either day-to-day difference
     * is at least this value, so raising it by one means an alert needs a swing one step larger.
     */
    private void increaseChange() {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        int temperatureChangeValue = prefs.getWeatherAlertTemperatureChangeValue().get();
        if (temperatureChangeValue < WeatherAlertUtils.getMaxChangeValue()) {
            temperatureChangeValue++;
            prefs.getWeatherAlertTemperatureChangeValue().put(temperatureChangeValue);
            view.setChangeValue(temperatureChangeValue + WeatherAlertUtils.getTemperatureUnitSymbol());
            view.setChangeChecked(true);
        }
    }

    /**
     * Checkbox ids map to setters: the first three toggle rules, and the other seven add or remove
     * a weather name. Unknown ids are ignored.
     */
    public void onCheckedChange(int viewId, boolean isChecked) {
        switch (viewId) {
            case R.id.below_checkbox:
                setBelowEnabled(isChecked);
                break;
            case R.id.above_checkbox:
                setAboveEnabled(isChecked);
                break;
            case R.id.change_checkbox:
                setChangeEnabled(isChecked);
                break;
            case R.id.clear_checkbox:
                setClearEnabled(isChecked);
                break;
            case R.id.clouds_checkbox:
                setCloudsEnabled(isChecked);
                break;
            case R.id.drizzle_checkbox:
                setDrizzleEnabled(isChecked);
                break;
            case R.id.atmosphere_checkbox:
                setAtmosphereEnabled(isChecked);
                break;
            case R.id.rain_checkbox:
                setRainEnabled(isChecked);
                break;
            case R.id.snow_checkbox:
                setSnowEnabled(isChecked);
                break;
            case R.id.thunderstorm_checkbox:
                setThunderstormEnabled(isChecked);
                break;
        }
    }

    /**
     * Stores the flag that enables the checker's below rule, then highlights or dims that row to
     * match.
     */
    private void setBelowEnabled(boolean checked) {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        if (checked) {
            prefs.getWeatherAlertTemperatureBelowEnable().put(true);
            view.highlightBelow();
        } else {
            prefs.getWeatherAlertTemperatureBelowEnable().put(false);
            view.dimBelow();
        }
    }

    /**
     * Same as setBelowEnabled, for the above rule's flag and row.
     */
    private void setAboveEnabled(boolean checked) {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        if (checked) {
            prefs.getWeatherAlertTemperatureAboveEnable().put(true);
            view.highlightAbove();
        } else {
            prefs.getWeatherAlertTemperatureAboveEnable().put(false);
            view.dimAbove();
        }
    }

    /**
     * Toggles the change rule; when it is off, the checker never reads today's temperatures and
     * goes straight to the weather-type rule.
     */
    private void setChangeEnabled(boolean checked) {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        if (checked) {
            prefs.getWeatherAlertTemperatureChangeEnable().put(true);
            view.highlightChange();
        } else {
            prefs.getWeatherAlertTemperatureChangeEnable().put(false);
            view.dimChange();
        }
    }

    /**
     * A copy of the weather set is edited and then written back with put; that write is what keeps
     * the change. Adding a name already present, or removing one that is absent, leaves the set as it
     * was.
     */
    private void setClearEnabled(boolean checked) {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        Set<String> weathers = new HashSet<>(prefs.getWeatherAlertWeathers().get());
        if (checked) {
            weathers.add("Clear");
            view.highlightClear();
        } else {
            weathers.remove("Clear");
            view.dimClear();
        }
        prefs.getWeatherAlertWeathers().put(weathers);
    }

    /**
     * Same copy, edit and put steps as setClearEnabled, for "Clouds".
     */
    private void setCloudsEnabled(boolean checked) {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        Set<String> weathers = new HashSet<>(prefs.getWeatherAlertWeathers().get());
        if (checked) {
            weathers.add("Clouds");
            view.highlightClouds();
        } else {
            weathers.remove("Clouds");
            view.dimClouds();
        }
        prefs.getWeatherAlertWeathers().put(weathers);
    }

    /**
     * Same copy, edit and put steps as setClearEnabled, for "Drizzle".
     */
    private void setDrizzleEnabled(boolean checked) {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        Set<String> weathers = new HashSet<>(prefs.getWeatherAlertWeathers().get());
        if (checked) {
            weathers.add("Drizzle");
            view.highlightDrizzle();
        } else {
            weathers.remove("Drizzle");
            view.dimDrizzle();
        }
        prefs.getWeatherAlertWeathers().put(weathers);
    }

    /**
     * Same copy, edit and put steps as setClearEnabled, for "Atmosphere".
     */
    private void setAtmosphereEnabled(boolean checked) {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        Set<String> weathers = new HashSet<>(prefs.getWeatherAlertWeathers().get());
        if (checked) {
            weathers.add("Atmosphere");
            view.highlightAtmosphere();
        } else {
            weathers.remove("Atmosphere");
            view.dimAtmosphere();
        }
        prefs.getWeatherAlertWeathers().put(weathers);
    }

    /**
     * Same copy, edit and put steps as setClearEnabled, for "Rain".
     */
    private void setRainEnabled(boolean checked) {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        Set<String> weathers = new HashSet<>(prefs.getWeatherAlertWeathers().get());
        if (checked) {
            weathers.add("Rain");
            view.highlightRain();
        } else {
            weathers.remove("Rain");
            view.dimRain();
        }
        prefs.getWeatherAlertWeathers().put(weathers);
    }

    /**
     * Same copy, edit and put steps as setClearEnabled, for "Snow".
     */
    private void setSnowEnabled(boolean checked) {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        Set<String> weathers = new HashSet<>(prefs.getWeatherAlertWeathers().get());
        if (checked) {
            weathers.add("Snow");
            view.highlightSnow();
        } else {
            weathers.remove("Snow");
            view.dimSnow();
        }
        prefs.getWeatherAlertWeathers().put(weathers);
    }

    /**
     * Same steps for "Thunderstorm"; like the other names, it must match the forecast's main
     * weather exactly for the checker's weather-type rule to fire.
     */
    private void setThunderstormEnabled(boolean checked) {
        AppPreferences prefs = new AppPreferences(AlarmClockApplication.getAppContext());
        Set<String> weathers = new HashSet<>(prefs.getWeatherAlertWeathers().get());
        if (checked) {
            weathers.add("Thunderstorm");
            view.highlightThunderstorm();
        } else {
            weathers.remove("Thunderstorm");
            view.dimThunderstorm();
        }
        prefs.getWeatherAlertWeathers().put(weathers);
    }
}
