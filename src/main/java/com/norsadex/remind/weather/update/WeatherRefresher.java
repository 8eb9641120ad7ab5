package com.norsadex.remind.weather.update;

import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.weather.bean.City;
import com.norsadex.remind.weather.cache.WeatherCache;
import com.norsadex.remind.weather.forecast.CityWeatherLoader;
import com.norsadex.remind.weather.forecast.RetrofitClient;

/**
 * Reloads the weather card's forecast for the last known location, as WeatherController does;
 * the card shows it when it comes back into view.
 */
public class WeatherRefresher {
  public void refresh() {
    // Stored by LocationFinder as "longitude, latitude".
    String location = AlarmClockApplication.getPrefs().getLastLocation().get();
    if (TextUtils.isEmpty(location) || location.indexOf(", ") < 0) {
      return;
    }
    String[] parts = location.split(", ");
    new CityWeatherLoader().loadWeather(Double.valueOf(parts[1]), Double.valueOf(parts[0]),
        new RetrofitClient.ResultCallback<City>() {
          @Override
          public void onSuccess(City city) {
            // An empty forecast leaves the cache untouched.
            if (city != null && city.getWeathers() != null && !city.getWeathers().isEmpty()) {
              WeatherCache.getInstance().setCity(city);
            }
          }

          @Override
          public void onFailure() {
          }
        });
  }
}
