/*
 * Drives weather loading for one screen. It checks location permission, shows any cached city at
 * once, then starts a LocationFinder whose listener fetches the forecast for the found coordinates
 * through CityWeatherLoader. A successful non-empty result replaces the city in WeatherCache and
 * is shown. Failures change the view only when no city is cached, so older data stays on screen.
 * The hosting activity must forward onActivityResult and call onDestroy so the finder can finish a
 * settings dialog and stop its updates.
 */
package com.norsadex.remind.weather.controller;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import com.norsadex.remind.analytics.WeatherStats;
import com.norsadex.remind.weather.WeatherView;
import com.norsadex.remind.weather.alert.WeatherAlertActivity;
import com.norsadex.remind.weather.bean.City;
import com.norsadex.remind.weather.bean.Weather;
import com.norsadex.remind.weather.cache.WeatherCache;
import com.norsadex.remind.weather.forecast.CityWeatherLoader;
import com.norsadex.remind.weather.forecast.RetrofitClient;
import com.norsadex.remind.weather.location.LocationFinder;
import com.norsadex.remind.weather.util.TemperatureConverter;

public class WeatherController {
  private Activity activity;
  private WeatherView weatherView;
  private LocationFinder locationFinder;
  private CityWeatherLoader cityLoader;
  private LocationFinder.FinderListener locationListener = new LocationFinder.FinderListener() {
    @Override
    public void onLocation(Location location) {
      // The finder stops on the first location, so updates that repeat every few seconds do not
      // trigger repeated fetches.
      stopLocationFinder();
      if (location != null) {
        fetchWeather(location.getLatitude(), location.getLongitude());
      } else if (!WeatherCache.getInstance().hasCity()) {
        weatherView.showLoadFailed();
      }
    }

    @Override
    public void onNoLocation() {
      if (!WeatherCache.getInstance().hasCity()) {
        weatherView.showLocationUnavailable();
      }
      WeatherStats.loadLocationFailed();
    }
  };

  public WeatherController(Activity activity, WeatherView weatherView) {
    this.activity = activity;
    this.weatherView = weatherView;
    this.cityLoader = new CityWeatherLoader();
  }

  public void loadWeather(boolean forceUpdate) {
    if (!TemperatureConverter.hasLocationPermission(activity)) {
      weatherView.showLoadFailed();
      WeatherStats.loadLocationFailed();
    } else {
      if (WeatherCache.getInstance().hasCity()) {
        City city = WeatherCache.getInstance().getCity();
        weatherView.showWeather(city);
      } else {
        weatherView.showLoading();
      }

      // Any earlier finder is stopped first, so a repeated call does not leave two finders sending
      // locations to the same listener.
      stopLocationFinder();
      locationFinder = new LocationFinder(activity);
      locationFinder.setForceUpdate(forceUpdate);
      locationFinder.setListener(locationListener);
      locationFinder.startLocationCheck();
    }
  }

  /**
   * Without this forwarding the settings dialog result is lost, and the finder neither resumes nor
   * falls back to the cached location.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (locationFinder != null) {
      locationFinder.handleActivityResult(requestCode, resultCode);
    }
  }

  private void stopLocationFinder() {
    if (locationFinder != null) {
      locationFinder.stopLocationUpdates();
      locationFinder = null;
    }
  }

  public void onDestroy() {
    stopLocationFinder();
  }

  public void openAlertSettings(Weather todayWeather) {
    if (todayWeather != null && activity != null && !activity.isFinishing()) {
      WeatherAlertActivity.startFromWeather(activity);
    }
  }

  private void fetchWeather(double latitude, double longitude) {
    cityLoader.loadWeather(latitude, longitude, new RetrofitClient.ResultCallback<City>() {
      @Override
      public void onSuccess(City city) {
        // A null or empty forecast counts as a failure, but it does not overwrite a city that is
        // already cached.
        if (city != null && city.getWeathers() != null && !city.getWeathers().isEmpty()) {
          WeatherCache.getInstance().setCity(city);
          weatherView.showWeather(city);
          WeatherStats.loadResult(true);
        } else if (!WeatherCache.getInstance().hasCity()) {
          weatherView.showLoadFailed();
          WeatherStats.loadResult(false);
        }
      }

      @Override
      public void onFailure() {
        if (!WeatherCache.getInstance().hasCity()) {
          weatherView.showLoadFailed();
          WeatherStats.loadResult(false);
        }
      }
    });
  }
}
