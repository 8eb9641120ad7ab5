/*
 * Edits one alarm. The alarm arrives as a Parcelable under "ALARM" in the fragment arguments and
 * is handed to an AlarmEditPresenter. The presenter fills the form through the
 * AlarmSettingsFragmentView setters and reads the chosen time back through getHour and getMinute
 * from two wheel pickers. Every clickable view shares one listener that passes the view id to the
 * presenter. The presenter is created and started in onCreate, the views are bound and the alarm
 * loaded in onActivityCreated, and the presenter is discarded in onDestroy. Save and update
 * results, successful or not, close the hosting activity.
 */
package com.norsadex.remind.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.edit.AlarmEditPresenter;
import com.norsadex.remind.alarm.json.AlarmUtil;
import com.norsadex.remind.alarm.json.WheelValues;
import com.norsadex.remind.alarm.view.wheel.DensityUtils;
import com.norsadex.remind.alarm.view.wheel.WheelView;
import com.norsadex.remind.base.fragment.BaseFragment;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.util.ScreenUtils;

import java.util.Calendar;

/**
 * fragment to edit the alarm settings
 */
public class AlarmSettingsFragment extends BaseFragment implements AlarmSettingsFragmentView {

    private ImageView backView;
    private ImageView previewView;
    private WheelView hourPicker;
    private WheelView minutePicker;

    private TextView sundayView;
    private TextView mondayView;
    private TextView tuesdayView;
    private TextView wednesdayView;
    private TextView thursdayView;
    private TextView fridayView;
    private TextView saturdayView;

    private LinearLayout nameLayout;
    private TextView nameView;

    private LinearLayout soundTypeLayout;
    private TextView soundTypeView;

    private LinearLayout soundTypeNameLayout;
    private TextView soundTypeNameView;
    private TextView soundTypeNameValueView;
    /**
     * Shown and hidden together with soundTypeNameLayout in setRingtoneVisibility.
     */
    private View soundTypeNameDivider;

    private LinearLayout volumeLayout;
    private TextView volumeView;
    /**
     * Shown and hidden together with volumeLayout in setVolumeVisibility.
     */
    private View volumeDivider;

    private LinearLayout snoozeTimesLayout;
    private TextView snoozeTimesView;

    private LinearLayout snoozeDurationLayout;
    private TextView snoozeDurationView;
    /**
     * Shown and hidden together with snoozeDurationLayout in setSnoozeVisibility.
     */
    private View snoozeDurationDivider;

    private LinearLayout snoozeAlarmByLayout;
    private TextView snoozeAlarmByView;

    private LinearLayout dismissAlarmByLayout;
    private TextView dismissAlarmByView;

    private ImageView doneView;

    /**
     * Created in onCreate before any view field is bound, and discarded in onDestroy.
     */
    private AlarmEditPresenter presenter;

    /**
     * One listener serves every clickable view; the presenter tells them apart only by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onClick(v.getId());
        }
    };

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new AlarmEditPresenter(this);
        // This runs before onCreateView, while every view field is still null, so the setters
        // below can only be used once bindViews has run.
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alarm_settings, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupViews();
    }

    private void setupViews() {
        // Views must be bound first, because loading the alarm makes the presenter call setters
        // such as setHour and setName.
        bindViews();
        loadAlarm();
    }

    private void bindViews() {
        backView = (ImageView) getView().findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);

        previewView = (ImageView) getView().findViewById(R.id.preview_view);
        previewView.setOnClickListener(clickListener);

        // One color int is used for the text and the dividers of both pickers.
        int color = ContextCompat.getColor(getContext(), R.color.white_color);

        // These values are used directly as wheel indices, as in setHour and setMinute, while
        // getHour and getMinute parse the string at the selected index. Both sides agree only
        // while entry i of WheelValues.HOURS and MINUTES reads as i; for example, at 07:45 the
        // wheels start at index 7 and 45.
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);

        hourPicker = (WheelView) getView().findViewById(R.id.hour_picker_view);
        hourPicker.setCycleDisable(false);
        hourPicker.setLineSpaceMultiplier(2.0f);
        hourPicker.setItems(WheelValues.HOURS, currentHour);
        hourPicker.setTextColor(color);
        hourPicker.setTextSize(28f);
        WheelView.DividerConfig hourPickerDividerConfig = new WheelView.DividerConfig();
        hourPickerDividerConfig.setPaddingRatio(0f);
        hourPickerDividerConfig.setColor(color);
        // The 1 dp line thickness is converted to pixels for the current screen density.
        hourPickerDividerConfig.setThickness(DensityUtils.dpToPx(getContext(), 1.0f));
        hourPicker.setDividerConfig(hourPickerDividerConfig);

        minutePicker = (WheelView) getView().findViewById(R.id.minute_picker_view);
        minutePicker.setCycleDisable(false);
        minutePicker.setLineSpaceMultiplier(2.0f);
        minutePicker.setItems(WheelValues.MINUTES, currentMinute);
        minutePicker.setTextColor(color);
        minutePicker.setTextSize(28f);
        WheelView.DividerConfig minutePickerDividerConfig = new WheelView.DividerConfig();
        minutePickerDividerConfig.setPaddingRatio(0f);
        minutePickerDividerConfig.setColor(color);
        minutePickerDividerConfig.setThickness(DensityUtils.dpToPx(getContext(), 1.0f));
        minutePicker.setDividerConfig(minutePickerDividerConfig);

        sundayView = (TextView) getView().findViewById(R.id.sunday_view);
        sundayView.setOnClickListener(clickListener);
        mondayView = (TextView) getView().findViewById(R.id.monday_view);
        mondayView.setOnClickListener(clickListener);
        tuesdayView = (TextView) getView().findViewById(R.id.tuesday_view);
        tuesdayView.setOnClickListener(clickListener);
        wednesdayView = (TextView) getView().findViewById(R.id.wednesday_view);
        wednesdayView.setOnClickListener(clickListener);
        thursdayView = (TextView) getView().findViewById(R.id.thursday_view);
        thursdayView.setOnClickListener(clickListener);
        fridayView = (TextView) getView().findViewById(R.id.friday_view);
        fridayView.setOnClickListener(clickListener);
        saturdayView = (TextView) getView().findViewById(R.id.saturday_view);
        saturdayView.setOnClickListener(clickListener);

        nameLayout = (LinearLayout) getView().findViewById(R.id.name_layout);
        nameLayout.setOnClickListener(clickListener);
        nameView = (TextView) getView().findViewById(R.id.name_view);

        soundTypeLayout = (LinearLayout) getView().findViewById(R.id.sound_type_layout);
        soundTypeLayout.setOnClickListener(clickListener);
        soundTypeView = (TextView) getView().findViewById(R.id.sound_type_view);

        soundTypeNameLayout = (LinearLayout) getView().findViewById(R.id.sound_type_name_layout);
        soundTypeNameLayout.setOnClickListener(clickListener);
        soundTypeNameView = (TextView) getView().findViewById(R.id.sound_type_name_view);
        soundTypeNameValueView = (TextView) getView().findViewById(R.id.sound_type_name_value_view);
        soundTypeNameDivider = getView().findViewById(R.id.sound_type_name_divider_view);

        volumeLayout = (LinearLayout) getView().findViewById(R.id.volume_layout);
        volumeLayout.setOnClickListener(clickListener);
        volumeView = (TextView) getView().findViewById(R.id.volume_view);
        volumeDivider = getView().findViewById(R.id.volume_divider_view);

        snoozeTimesLayout = (LinearLayout) getView().findViewById(R.id.snooze_times_layout);
        snoozeTimesLayout.setOnClickListener(clickListener);
        snoozeTimesView = (TextView) getView().findViewById(R.id.snooze_times_view);

        snoozeDurationLayout = (LinearLayout) getView().findViewById(R.id.snooze_duration_layout);
        snoozeDurationLayout.setOnClickListener(clickListener);
        snoozeDurationView = (TextView) getView().findViewById(R.id.snooze_duration_view);
        snoozeDurationDivider = getView().findViewById(R.id.snooze_duration_divider_view);

        snoozeAlarmByLayout = (LinearLayout) getView().findViewById(R.id.snooze_alarm_by_layout);
        snoozeAlarmByLayout.setOnClickListener(clickListener);
        snoozeAlarmByView = (TextView) getView().findViewById(R.id.snooze_alarm_by_view);

        dismissAlarmByLayout = (LinearLayout) getView().findViewById(R.id.dismiss_alarm_by_layout);
        dismissAlarmByLayout.setOnClickListener(clickListener);
        dismissAlarmByView = (TextView) getView().findViewById(R.id.dismiss_alarm_by_view);

        doneView = (ImageView) getView().findViewById(R.id.done_view);
        doneView.setOnClickListener(clickListener);

        // Must run after the day views are bound, because it changes their layout params.
        applyWeekMargins();
    }

    private void applyWeekMargins(){
        int screenWidth = ScreenUtils.getScreenWidth();
        int daySize = getResources().getDimensionPixelSize(R.dimen.alarm_settings_week_size);
        // Splits the width left over after seven day cells into eight equal gaps, with integer
        // division. For example, a 1080 px screen and 100 px days give (1080 - 700) / 8 = 47 px.
        // If seven days are wider than the screen, the result is negative.
        int margin = (screenWidth - daySize*7)/8;

        // The cast requires each day view to sit inside a LinearLayout; setLayoutParams is called
        // again so the changed margin is applied.
        LinearLayout.LayoutParams sundayParams = (LinearLayout.LayoutParams) sundayView.getLayoutParams();
        sundayParams.leftMargin = margin;
        sundayView.setLayoutParams(sundayParams);

        LinearLayout.LayoutParams mondayParams = (LinearLayout.LayoutParams) mondayView.getLayoutParams();
        mondayParams.leftMargin = margin;
        mondayView.setLayoutParams(mondayParams);

        LinearLayout.LayoutParams tuesdayParams = (LinearLayout.LayoutParams) tuesdayView.getLayoutParams();
        tuesdayParams.leftMargin = margin;
        tuesdayView.setLayoutParams(tuesdayParams);

        LinearLayout.LayoutParams wednesdayParams = (LinearLayout.LayoutParams) wednesdayView.getLayoutParams();
        wednesdayParams.leftMargin = margin;
        wednesdayView.setLayoutParams(wednesdayParams);

        LinearLayout.LayoutParams thursdayParams = (LinearLayout.LayoutParams) thursdayView.getLayoutParams();
        thursdayParams.leftMargin = margin;
        thursdayView.setLayoutParams(thursdayParams);

        LinearLayout.LayoutParams fridayParams = (LinearLayout.LayoutParams) fridayView.getLayoutParams();
        fridayParams.leftMargin = margin;
        fridayView.setLayoutParams(fridayParams);

        LinearLayout.LayoutParams saturdayParams = (LinearLayout.LayoutParams) saturdayView.getLayoutParams();
        saturdayParams.leftMargin = margin;
        saturdayView.setLayoutParams(saturdayParams);
    }

    private void loadAlarm() {
        Bundle bundle = getArguments();
        // newInstance always sets these arguments; a null alarm passed there comes back as null
        // here and goes to the presenter as is.
        Alarm alarm = bundle.getParcelable("ALARM");

        presenter.loadAlarm(alarm);
    }

    /**
     * Left empty: no progress is shown while saving or updating.
     */
    @Override
    public void showSaving() {

    }

    /**
     * The page closes whatever the success value is, and showSaveError closes it the same way.
     */
    @Override
    public void onSaved(Boolean success) {
        finishPage();
    }

    @Override
    public void showSaveError() {
        finishPage();
    }

    @Override
    public void showUpdating() {

    }

    @Override
    public void onUpdated(Boolean success) {
        // As after saving, the page closes whatever the success value is.
        finishPage();
    }

    @Override
    public void showUpdateError() {
        finishPage();
    }

    /**
     * Unlike finishPage, this goes through the activity's onBackPressed, which
     * AlarmSettingsActivity hands to its intent handler instead of finishing directly.
     */
    @Override
    public void finishEditor() {
        try {
            getActivity().onBackPressed();
        }catch (Exception e){
            ErrorReporter.report(e);
        }

    }

    public void finishPage(){
        try {
            // Same guard as finishEditor: a detached fragment has no activity to finish.
            getActivity().finish();
        }catch (Exception e){
            ErrorReporter.report(e);
        }
    }


    @Override
    public void setName(String name) {
        nameView.setText(name);
    }

    @Override
    public int getHour() {
        // Reads the selected index and parses the string at that index; a non-numeric entry would
        // throw NumberFormatException.
        int pos = hourPicker.getSelectedIndex();
        return Integer.valueOf(WheelValues.HOURS[pos]);
    }

    @Override
    public int getMinute() {
        int pos = minutePicker.getSelectedIndex();
        return Integer.valueOf(WheelValues.MINUTES[pos]);
    }

    @Override
    public void setHour(int hour) {
        // The hour is used as the wheel index, which relies on index i holding the value i.
        hourPicker.setSelectedIndex(hour);
    }

    @Override
    public void setMinute(int minute) {
        minutePicker.setSelectedIndex(minute);
    }

    /**
     * color is a color int for the text, while bg is a drawable resource id; the same pattern is
     * used for each day below.
     */
    @Override
    public void setSundayStyle(int color, int bg) {
        sundayView.setTextColor(color);
        sundayView.setBackgroundResource(bg);
    }

    @Override
    public void setMondayStyle(int color, int bg) {
        mondayView.setTextColor(color);
        mondayView.setBackgroundResource(bg);
    }

    @Override
    public void setTuesdayStyle(int color, int bg) {
        tuesdayView.setTextColor(color);
        tuesdayView.setBackgroundResource(bg);
    }

    @Override
    public void setWednesdayStyle(int color, int bg) {
        wednesdayView.setTextColor(color);
        wednesdayView.setBackgroundResource(bg);
    }

    @Override
    public void setThursdayStyle(int color, int bg) {
        thursdayView.setTextColor(color);
        thursdayView.setBackgroundResource(bg);
    }

    @Override
    public void setFridayStyle(int color, int bg) {
        fridayView.setTextColor(color);
        fridayView.setBackgroundResource(bg);
    }

    @Override
    public void setSaturdayStyle(int color, int bg) {
        saturdayView.setTextColor(color);
        saturdayView.setBackgroundResource(bg);
    }

    @Override
    public void setSoundType(int soundType) {
        // The numeric sound type is mapped by AlarmUtil to a string resource id, not shown as a
        // number.
        soundTypeView.setText(AlarmUtil.soundTypeRes(soundType));
    }

    @Override
    public void setRingtoneType(int soundType) {
        // This and setSoundName write the same two views, so whichever runs last decides what is
        // shown.
        soundTypeNameView.setText(R.string.alarm_settings_sound_type_name_ringtone);
        soundTypeNameValueView.setText(AlarmUtil.ringtoneNameRes(soundType));
    }

    @Override
    public void setRingtoneVisibility(int visibility) {
        // visibility is one of the View visibility constants, applied to the row and its divider
        // together.
        soundTypeNameLayout.setVisibility(visibility);
        soundTypeNameDivider.setVisibility(visibility);
    }

    @Override
    public void setVolumeVisibility(int visibility) {
        volumeLayout.setVisibility(visibility);
        volumeDivider.setVisibility(visibility);
    }

    @Override
    public void setVolume(int volume) {
        // Converted to a String because setText with an int would be read as a string resource id.
        volumeView.setText(String.valueOf(volume));
    }

    @Override
    public void setSoundName(String name) {
        soundTypeNameView.setText(R.string.alarm_settings_sound_type_name_select_music);
        // The music name is shown as given, unlike the ringtone branch, which maps a type to a
        // resource.
        soundTypeNameValueView.setText(name);
    }

    @Override
    public void setSnoozeTimes(int snoozeTimesVal) {
        snoozeTimesView.setText(AlarmUtil.snoozeTimesRes(snoozeTimesVal));
    }

    @Override
    public void setSnoozeDuration(int snoozeDurationVal) {
        snoozeDurationView.setText(AlarmUtil.snoozeDurationRes(snoozeDurationVal));
    }

    @Override
    public void setSnoozeVisibility(int visibility) {
        // Only the duration row and its divider change; the snooze-times row stays visible.
        snoozeDurationLayout.setVisibility(visibility);
        snoozeDurationDivider.setVisibility(visibility);
    }

    @Override
    public void setSnoozeBy(int snoozeAlarmByVal) {
        snoozeAlarmByView.setText(AlarmUtil.snoozeMethodRes(snoozeAlarmByVal));
    }

    @Override
    public void setDismissBy(int dismissAlarmByVal) {
        dismissAlarmByView.setText(AlarmUtil.dismissMethodRes(dismissAlarmByVal));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arrive here from AlarmSettingsActivity, which finds this fragment by tag, and
        // are passed to the presenter unchanged.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; it matches the presenter created in onCreate.
        presenter.discard();
    }

    public static AlarmSettingsFragment newInstance(Alarm alarm) {
        AlarmSettingsFragment fragment = new AlarmSettingsFragment();

        Bundle bundle = new Bundle();
        // Stored under the same "ALARM" key that loadAlarm reads back.
        bundle.putParcelable("ALARM", alarm);

        fragment.setArguments(bundle);
        return fragment;
    }
}
