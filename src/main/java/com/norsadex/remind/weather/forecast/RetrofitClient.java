package com.norsadex.remind.weather.forecast;

import com.norsadex.remind.weather.bean.City;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class RetrofitClient {
  private static Retrofit retrofit;

  public interface ResultCallback<T> {
    void onFailure();

    void onSuccess(T result);
  }

  /**
   * A interface for defining REST request.
   */
  public interface WeatherApi {
    @GET("weather_fiveday_data")
    Call<City> fetchFiveDayWeather(@Query("lat") double latitude, @Query("lon") double longitude);
  }

  /**
   * Created on first use and reused afterwards.
   */
  public static Retrofit getInstance() {
    if (retrofit == null) {
      // Relative paths such as "weather_fiveday_data" resolve against this base, so it must end
      // with "/". The Java system property remind.forecast.url points it at another server.
      String baseUrl = System.getProperty("remind.forecast.url", "https://api.forecast.example/");
      retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
    }
    return retrofit;
  }
}
