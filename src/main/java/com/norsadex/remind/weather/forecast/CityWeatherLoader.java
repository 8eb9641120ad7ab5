/*
 * Requests the five-day forecast for a latitude and longitude asynchronously through the shared
 * Retrofit instance, and maps the outcome onto a ResultCallback.
 */
package com.norsadex.remind.weather.forecast;

import com.norsadex.remind.weather.bean.City;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the weather data of the city at a location from the internet.
 */
public class CityWeatherLoader {
  public void loadWeather(double latitude, double longitude,
      final RetrofitClient.ResultCallback<City> callback) {
    Call<City> call = RetrofitClient.getInstance().create(
        RetrofitClient.WeatherApi.class).fetchFiveDayWeather(latitude, longitude);
    call.enqueue(new Callback<City>() {
      @Override
      public void onResponse(Call<City> call, Response<City> response) {
        // A non-2xx HTTP status becomes onFailure. A successful response can still carry a null
        // body, which is passed to onSuccess for the caller to check.
        if (response.isSuccessful()) {
          callback.onSuccess(response.body());
        } else {
          callback.onFailure();
        }
      }

      @Override
      public void onFailure(Call<City> call, Throwable t) {
        callback.onFailure();
      }
    });
  }
}
