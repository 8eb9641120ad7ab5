/*
 * Shows a five-day forecast grid, with WeatherController doing the loading and calling back
 * through the WeatherView methods. Each callback shows either the grid filled by
 * WeatherGridAdapter or one status text in its place: loading, failed or location unavailable. A
 * load with false starts when the view is created, and tapping the status text loads again with
 * true. The alert icon opens the alert settings with the cached first forecast day. The controller
 * lives as long as the view, and it also receives this fragment's activity results.
 */
package com.norsadex.remind.weather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.norsadex.remind.analytics.WeatherStats;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.weather.bean.City;
import com.norsadex.remind.weather.cache.WeatherCache;
import com.norsadex.remind.weather.controller.WeatherController;
import com.norsadex.remind.weather.grid.WeatherGridAdapter;

/**
 * The weather card on the alarm page: the five-day forecast for the device location. Tapping the
 * message of a failed load retries; the alert icon opens the weather alert settings.
 */
public class WeatherFragment extends Fragment implements WeatherView {
  private GridView gridView;
  private TextView statusView;
  private WeatherGridAdapter adapter;
  private WeatherController controller;

  public static Fragment newInstance() {
    return new WeatherFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_weather, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    gridView = (GridView) view.findViewById(R.id.weather_grid_view);
    statusView = (TextView) view.findViewById(R.id.weather_status_view);
    adapter = new WeatherGridAdapter(getContext());
    gridView.setAdapter(adapter);
    controller = new WeatherController(getActivity(), this);
    statusView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WeatherStats.clickRetry();
        controller.loadWeather(true);
      }
    });
    view.findViewById(R.id.weather_alert_view).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        City city = WeatherCache.getInstance().getCity();
        // With no cached city the controller gets null; otherwise it gets entry 0 of the cached
        // forecast.
        controller.openAlertSettings(city == null ? null : city.getWeathers().get(0));
      }
    });
    controller.loadWeather(false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Redraws the cached forecast, so a unit changed in Settings shows on return.
    if (WeatherCache.getInstance().hasCity()) {
      // Only the process-wide cache is read here; no new load starts on resume.
      showWeather(WeatherCache.getInstance().getCity());
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    controller.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onDestroyView() {
    // The controller is released while gridView and statusView still exist, since its callbacks
    // set their visibility and contents.
    controller.onDestroy();
    super.onDestroyView();
  }

  @Override
  public void showLoading() {
    showStatus(R.string.weather_loading);
  }

  @Override
  public void showWeather(City city) {
    statusView.setVisibility(View.GONE);
    gridView.setVisibility(View.VISIBLE);
    // The adapter gets the city's day list as it is; a null city here would throw.
    adapter.setWeathers(city.getWeathers());
  }

  @Override
  public void showLoadFailed() {
    showStatus(R.string.weather_load_failed);
  }

  @Override
  public void showLocationUnavailable() {
    showStatus(R.string.weather_location_unavailable);
  }

  /**
   * Every state method sets both visibilities, so only the grid or only the status text is ever
   * shown, whichever state came last.
   */
  private void showStatus(int textId) {
    gridView.setVisibility(View.GONE);
    statusView.setVisibility(View.VISIBLE);
    statusView.setText(textId);
  }
}
