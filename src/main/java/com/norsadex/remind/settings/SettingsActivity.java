/*
 * Full-screen settings screen serving as the view for SettingsPresenter. Each row's click is
 * passed by view id to the presenter, which opens the chosen screen, shares the app or toggles the
 * temperature unit, and then closes this activity. The only state the presenter shows back is the
 * temperature row's icon and label, set at start and after a toggle.
 */
package com.norsadex.remind.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.settings.presenter.SettingsPresenter;

/**
 * Settings
 */

public class SettingsActivity extends BaseActivity implements SettingsView {

    // Views
    private ImageView closeView;
    private LinearLayout weatherAlertLayout;
    private LinearLayout passwordLayout;
    private LinearLayout temperatureLayout;
    private ImageView temperatureImage;
    private TextView temperatureText;
    private LinearLayout languageLayout;
    private LinearLayout permissionLayout;
    private LinearLayout shareLayout;

    // Presenter
    private SettingsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
    }

    private void setupViews() {
        initViews();
        // initViews must run first, because presenter.init calls setTemperatureUnit on the
        // temperature views.
        initPresenter();
    }

    private void initViews() {
        // Window settings
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_settings);

        // Settings close
        closeView = (ImageView) findViewById(R.id.close_view);
        closeView.setOnClickListener(clickListener);

        // Weather alert
        weatherAlertLayout = (LinearLayout) findViewById(R.id.weather_alert_layout);
        weatherAlertLayout.setOnClickListener(clickListener);

        // Password
        passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
        passwordLayout.setOnClickListener(clickListener);

        // Change temperature
        temperatureLayout = (LinearLayout) findViewById(R.id.change_temperature_layout);
        // The layout receives the click, while the image and text below it are updated through
        // setTemperatureUnit.
        temperatureLayout.setOnClickListener(clickListener);
        temperatureImage = (ImageView) findViewById(R.id.change_temperature_image_view);
        temperatureText = (TextView) findViewById(R.id.change_temperature_text_view);

        // Language
        languageLayout = (LinearLayout) findViewById(R.id.language_layout);
        languageLayout.setOnClickListener(clickListener);

        // Permission
        permissionLayout = (LinearLayout) findViewById(R.id.permission_layout);
        permissionLayout.setOnClickListener(clickListener);

        // Share
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(clickListener);
    }

    private void initPresenter() {
        presenter = new SettingsPresenter(this);
        // init reads the stored temperature unit and shows it on the row.
        presenter.init();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void setTemperatureUnit(int resId, String text) {
        temperatureImage.setImageResource(resId);
        // The text arrives already formatted with the unit symbol by the presenter.
        temperatureText.setText(text);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each row's id has to match a case in the presenter's switch to have any effect.
            presenter.onViewClicked(v.getId());
        }
    };

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        context.startActivity(starter);
    }
}
