package com.norsadex.remind.weather.bean;

import java.util.List;

/**
 * The five-day forecast the forecast server answers for a location; entry 0 is today.
 */
public class City {
  private List<Weather> weathers;

  public List<Weather> getWeathers() {
    return weathers;
  }
}
