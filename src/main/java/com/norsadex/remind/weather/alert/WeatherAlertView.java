/*
 * Callbacks the weather alert presenter uses to drive the settings screen, implemented by
 * WeatherAlertActivity.
 */
package com.norsadex.remind.weather.alert;

public interface WeatherAlertView {
    void close();

    /**
     * Only the three temperature rows take a value string, which the activity shows unchanged.
     */
    void setBelowValue(String temperature);
    void setBelowChecked(boolean checked);
    void highlightBelow();
    void dimBelow();

    void setAboveValue(String temperature);
    void setAboveChecked(boolean checked);
    void highlightAbove();
    void dimAbove();

    void setChangeValue(String temperature);
    void setChangeChecked(boolean checked);
    void highlightChange();
    void dimChange();

    /**
     * Condition rows have no value setter, only a checked state and a highlight or dim pair.
     */
    void setClearChecked(boolean checked);
    void highlightClear();
    void dimClear();

    void setCloudsChecked(boolean checked);
    void highlightClouds();
    void dimClouds();

    void setDrizzleChecked(boolean checked);
    void highlightDrizzle();
    void dimDrizzle();

    void setAtmosphereChecked(boolean checked);
    void highlightAtmosphere();
    void dimAtmosphere();

    void setRainChecked(boolean checked);
    void highlightRain();
    void dimRain();

    void setSnowChecked(boolean checked);
    void highlightSnow();
    void dimSnow();

    void setThunderstormChecked(boolean checked);
    void highlightThunderstorm();
    void dimThunderstorm();
}
