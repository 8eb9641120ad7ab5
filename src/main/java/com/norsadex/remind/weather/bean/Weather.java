package com.norsadex.remind.weather.bean;

import com.google.gson.Gson;

/**
 * One day of the forecast. Stored as JSON (toJson) and read back with Gson.
 */
public class Weather {
  // "yyyy-MM-dd"
  private String date;
  private Temperature temperature;
  private Condition weather;

  public String getDate() {
    return date;
  }

  public Temperature getTemperature() {
    return temperature;
  }

  public Condition getWeather() {
    return weather;
  }

  public String toJson() {
    return new Gson().toJson(this);
  }
}
