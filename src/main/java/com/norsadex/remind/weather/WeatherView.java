package com.norsadex.remind.weather;

import com.norsadex.remind.weather.bean.City;

/**
 * The weather card as WeatherController drives it.
 */
public interface WeatherView {
  void showLoading();

  void showWeather(City city);

  void showLoadFailed();

  void showLocationUnavailable();
}
