/*
 * Shows the weather alert settings screen and acts as a passive view for
 * WeatherAlertSettingsPresenter. bindViews finds every widget and attaches two shared listeners,
 * and only then is the presenter created and asked to refresh. Taps on the back, minus and add
 * images reach the presenter as a view id, and checkbox changes as an id plus the new state. The
 * presenter answers through the WeatherAlertView methods, which only set text, checked state or
 * text color. The below, above and change rows have a value label with minus and add buttons,
 * while the seven condition rows have only a name and a checkbox.
 */
package com.norsadex.remind.weather.alert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.analytics.AlarmUtils;
import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.weather.alert.settings.WeatherAlertSettingsPresenter;

public class WeatherAlertActivity extends BaseActivity implements WeatherAlertView{
    /**
     * Back arrow; its click goes to the presenter like any other id, and the screen closes only
     * when the presenter calls close.
     */
    private ImageView backView;

    /**
     * In each temperature row, the name and value labels are recolored together by the highlight
     * and dim methods, the minus and add images send clicks, and the checkbox toggles the row.
     */
    private TextView belowNameView;
    private ImageView belowMinusView;
    private TextView belowValueView;
    private ImageView belowAddView;
    private CheckBox belowCheckBox;

    private TextView aboveNameView;
    private ImageView aboveMinusView;
    private TextView aboveValueView;
    private ImageView aboveAddView;
    private CheckBox aboveCheckBox;

    private TextView changeNameView;
    private ImageView changeMinusView;
    private TextView changeValueView;
    private ImageView changeAddView;
    private CheckBox changeCheckBox;

    /**
     * Condition rows have no value label, so their highlight and dim methods recolor the name
     * label alone.
     */
    private TextView clearNameView;
    private CheckBox clearCheckBox;

    private TextView cloudsNameView;
    private CheckBox cloudsCheckBox;

    private TextView drizzleNameView;
    private CheckBox drizzleCheckBox;

    private TextView atmosphereNameView;
    private CheckBox atmosphereCheckBox;

    private TextView rainNameView;
    private CheckBox rainCheckBox;

    private TextView snowNameView;
    private CheckBox snowCheckBox;

    private TextView thunderstormNameView;
    private CheckBox thunderstormCheckBox;

    /**
     * Set in initPresenter after bindViews and null until then, so neither listener below may fire
     * before that point.
     */
    private WeatherAlertSettingsPresenter presenter;

    /**
     * One listener is shared by all seven clickable images, and the presenter tells them apart
     * only by getId, so the layout ids are the contract between the two.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onViewClick(view.getId());
        }
    };

    /**
     * Shared by all ten checkboxes. CompoundButton also calls this when setChecked changes the
     * state, so the presenter's own set...Checked calls come back to it here as onCheckedChange;
     * setting the state a box already has does not.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            presenter.onCheckedChange(compoundButton.getId(), checked);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup happens here once per instance. A recreated activity builds a new presenter
        // and refreshes from it again, since savedInstanceState is only passed to super.
        initViews();
    }

    /**
     * Order matters: refreshView runs inside initPresenter and can only update widgets that
     * bindViews has already found.
     */
    private void initViews(){
        bindViews();
        initPresenter();
    }

    private void bindViews(){
        // setContentView must come before any findViewById, which would otherwise return null and
        // make the setOnClickListener calls throw.
        setContentView(R.layout.activity_weather_alert);
        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);

        belowNameView = (TextView) findViewById(R.id.below_name_view);
        belowMinusView = (ImageView) findViewById(R.id.below_minus_view);
        belowMinusView.setOnClickListener(clickListener);
        belowValueView = (TextView) findViewById(R.id.below_value_view);
        belowAddView = (ImageView) findViewById(R.id.below_add_view);
        belowAddView.setOnClickListener(clickListener);
        belowCheckBox = (CheckBox) findViewById(R.id.below_checkbox);
        belowCheckBox.setOnCheckedChangeListener(checkedListener);

        aboveNameView = (TextView) findViewById(R.id.above_name_view);
        aboveMinusView = (ImageView) findViewById(R.id.above_minus_view);
        aboveMinusView.setOnClickListener(clickListener);
        aboveValueView = (TextView) findViewById(R.id.above_value_view);
        aboveAddView = (ImageView) findViewById(R.id.above_add_view);
        aboveAddView.setOnClickListener(clickListener);
        aboveCheckBox = (CheckBox) findViewById(R.id.above_checkbox);
        aboveCheckBox.setOnCheckedChangeListener(checkedListener);

        changeNameView = (TextView) findViewById(R.id.change_name_view);
        changeMinusView = (ImageView) findViewById(R.id.change_minus_view);
        changeMinusView.setOnClickListener(clickListener);
        changeValueView = (TextView) findViewById(R.id.change_value_view);
        changeAddView = (ImageView) findViewById(R.id.change_add_view);
        changeAddView.setOnClickListener(clickListener);
        changeCheckBox = (CheckBox) findViewById(R.id.change_checkbox);
        changeCheckBox.setOnCheckedChangeListener(checkedListener);

        clearNameView = (TextView) findViewById(R.id.clear_name_view);
        clearCheckBox = (CheckBox) findViewById(R.id.clear_checkbox);
        clearCheckBox.setOnCheckedChangeListener(checkedListener);

        cloudsNameView = (TextView) findViewById(R.id.clouds_name_view);
        cloudsCheckBox = (CheckBox) findViewById(R.id.clouds_checkbox);
        cloudsCheckBox.setOnCheckedChangeListener(checkedListener);

        drizzleNameView = (TextView) findViewById(R.id.drizzle_name_view);
        drizzleCheckBox = (CheckBox) findViewById(R.id.drizzle_checkbox);
        drizzleCheckBox.setOnCheckedChangeListener(checkedListener);

        atmosphereNameView = (TextView) findViewById(R.id.atmosphere_name_view);
        atmosphereCheckBox = (CheckBox) findViewById(R.id.atmosphere_checkbox);
        atmosphereCheckBox.setOnCheckedChangeListener(checkedListener);

        rainNameView = (TextView) findViewById(R.id.rain_name_view);
        rainCheckBox = (CheckBox) findViewById(R.id.rain_checkbox);
        rainCheckBox.setOnCheckedChangeListener(checkedListener);

        snowNameView = (TextView) findViewById(R.id.snow_name_view);
        snowCheckBox = (CheckBox) findViewById(R.id.snow_checkbox);
        snowCheckBox.setOnCheckedChangeListener(checkedListener);

        thunderstormNameView = (TextView) findViewById(R.id.thunderstorm_name_view);
        thunderstormCheckBox = (CheckBox) findViewById(R.id.thunderstorm_checkbox);
        thunderstormCheckBox.setOnCheckedChangeListener(checkedListener);


    }

    private void initPresenter(){
        // Passing this gives the presenter the WeatherAlertView callbacks, and refreshView is its
        // first call once every widget and listener is in place.
        presenter = new WeatherAlertSettingsPresenter(this);
        presenter.refreshView();
    }

    @Override
    public void close() {
        // finish is the only way the presenter ends the screen; nothing in this class closes it on
        // its own.
        finish();
    }

    @Override
    public void setBelowValue(String temperature) {
        // The string is shown exactly as passed, with no formatting or unit added here.
        belowValueView.setText(temperature);
    }

    @Override
    public void setBelowChecked(boolean checked) {
        belowCheckBox.setChecked(checked);
    }

    @Override
    public void highlightBelow() {
        // Full white for a highlighted row and translucent white for a dimmed one; the name and
        // value labels share the color so the row changes as a whole.
        int color = ContextCompat.getColor(this, R.color.white_color);
        belowNameView.setTextColor(color);
        belowValueView.setTextColor(color);
    }

    @Override
    public void dimBelow() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        belowNameView.setTextColor(color);
        belowValueView.setTextColor(color);
    }

    @Override
    public void setAboveValue(String temperature) {
        aboveValueView.setText(temperature);
    }

    @Override
    public void setAboveChecked(boolean checked) {
        aboveCheckBox.setChecked(checked);
    }

    @Override
    public void highlightAbove() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        aboveNameView.setTextColor(color);
        aboveValueView.setTextColor(color);
    }

    @Override
    public void dimAbove() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        aboveNameView.setTextColor(color);
        aboveValueView.setTextColor(color);
    }

    @Override
    public void setChangeValue(String temperature) {
        // Same text path as the below and above rows: the presenter's string is shown unchanged.
        changeValueView.setText(temperature);
    }

    @Override
    public void setChangeChecked(boolean checked) {
        changeCheckBox.setChecked(checked);
    }

    @Override
    public void highlightChange() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        changeNameView.setTextColor(color);
        changeValueView.setTextColor(color);
    }

    @Override
    public void dimChange() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        changeNameView.setTextColor(color);
        changeValueView.setTextColor(color);
    }

    @Override
    public void setClearChecked(boolean checked) {
        clearCheckBox.setChecked(checked);
    }

    @Override
    public void highlightClear() {
        // This row has no value label, so unlike highlightBelow only the name is recolored.
        int color = ContextCompat.getColor(this, R.color.white_color);
        clearNameView.setTextColor(color);
    }

    @Override
    public void dimClear() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        clearNameView.setTextColor(color);
    }

    @Override
    public void setCloudsChecked(boolean checked) {
        cloudsCheckBox.setChecked(checked);
    }

    @Override
    public void highlightClouds() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        cloudsNameView.setTextColor(color);
    }

    @Override
    public void dimClouds() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        cloudsNameView.setTextColor(color);
    }

    @Override
    public void setDrizzleChecked(boolean checked) {
        drizzleCheckBox.setChecked(checked);
    }

    @Override
    public void highlightDrizzle() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        drizzleNameView.setTextColor(color);
    }

    @Override
    public void dimDrizzle() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        drizzleNameView.setTextColor(color);
    }

    @Override
    public void setAtmosphereChecked(boolean checked) {
        atmosphereCheckBox.setChecked(checked);
    }

    @Override
    public void highlightAtmosphere() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        atmosphereNameView.setTextColor(color);
    }

    @Override
    public void dimAtmosphere() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        atmosphereNameView.setTextColor(color);
    }

    @Override
    public void setRainChecked(boolean checked) {
        rainCheckBox.setChecked(checked);
    }

    @Override
    public void highlightRain() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        rainNameView.setTextColor(color);
    }

    @Override
    public void dimRain() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        rainNameView.setTextColor(color);
    }

    @Override
    public void setSnowChecked(boolean checked) {
        snowCheckBox.setChecked(checked);
    }

    @Override
    public void highlightSnow() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        snowNameView.setTextColor(color);
    }

    @Override
    public void dimSnow() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        snowNameView.setTextColor(color);
    }

    @Override
    public void setThunderstormChecked(boolean checked) {
        thunderstormCheckBox.setChecked(checked);
    }

    @Override
    public void highlightThunderstorm() {
        int color = ContextCompat.getColor(this, R.color.white_color);
        thunderstormNameView.setTextColor(color);
    }

    @Override
    public void dimThunderstorm() {
        int color = ContextCompat.getColor(this, R.color.white_translucent_color);
        thunderstormNameView.setTextColor(color);
    }

    /**
     * startActivity returns before the activity is created, so the opening is counted before
     * onCreate.
     */
    public static void start(Context context){
        // Menu entry point; the opening is recorded under the menu source.
        launch(context);
        AlarmUtils.openWeatherAlertFromMenu();
    }

    /**
     * Same launch as start, but counted as opened from the weather card.
     */
    public static void startFromWeather(Context context){
        launch(context);
        AlarmUtils.openWeatherAlertFromWeather();
    }

    /**
     * Shared by both entry points so the Intent is the same, and it carries no extras; onCreate
     * reads nothing from it.
     */
    private static void launch(Context context){
        Intent intent = new Intent(context, WeatherAlertActivity.class);
        context.startActivity(intent);
    }
}
