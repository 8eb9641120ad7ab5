package com.norsadex.remind.weather.bean;

/**
 * The day's lowest and highest temperature as the server sends them: numbers in °C, as text.
 */
public class Temperature {
  private String lowest;
  private String highest;

  public String getLowest() {
    return lowest;
  }

  public String getHighest() {
    return highest;
  }
}
