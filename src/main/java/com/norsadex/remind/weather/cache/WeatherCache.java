package com.norsadex.remind.weather.cache;

import com.norsadex.remind.weather.bean.City;

/**
 * Keeps the last forecast loaded in this process, so the weather card can show it at once.
 */
public class WeatherCache {
  private static final WeatherCache INSTANCE = new WeatherCache();
  private City city;

  public static WeatherCache getInstance() {
    return INSTANCE;
  }

  public boolean hasCity() {
    return city != null;
  }

  public City getCity() {
    return city;
  }

  public void setCity(City city) {
    this.city = city;
  }
}
