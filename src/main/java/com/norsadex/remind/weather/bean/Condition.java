package com.norsadex.remind.weather.bean;

/**
 * The day's weather group: Clear, Clouds, Drizzle, Atmosphere, Rain, Snow or Thunderstorm.
 */
public class Condition {
  private String main;

  public String getMain() {
    return main;
  }
}
