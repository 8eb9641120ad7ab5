/*
 * Holds the alarm editor's working state and turns clicks, dialog choices and activity results
 * into updates of that state and of the settings view. loadAlarm copies an existing alarm into the
 * fields, or keeps the constructor defaults for a new one. onClick dispatches each click to a
 * weekday toggle, a dialog or an action. buildAlarm gathers the fields into a fresh Alarm for
 * preview, insert or update. Saving uses AlarmActivateTask when editingAlarm is null and
 * AlarmToggleTask otherwise, and the two callback listeners report progress to the view; start and
 * discard start and stop the shared AlarmService.
 */
package com.norsadex.remind.alarm.edit;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.alarm.AlarmSettingsFragmentView;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.event.AlarmItem;
import com.norsadex.remind.alarm.event.AlarmSettingsChangeEvent;
import com.norsadex.remind.alarm.dismiss.ShakingDeviceDismissActivity;
import com.norsadex.remind.alarm.dismiss.SlideOnScreenDismissActivity;
import com.norsadex.remind.alarm.dismiss.SolveMathProblemsDismissActivity;
import com.norsadex.remind.alarm.task.AlarmActivateTask;
import com.norsadex.remind.alarm.task.AlarmToggleTask;
import com.norsadex.remind.alarm.view.AlarmNameDialog;
import com.norsadex.remind.alarm.view.DismissAlarmByDialog;
import com.norsadex.remind.alarm.view.RingtoneTypeDialog;
import com.norsadex.remind.alarm.view.SnoozeAlarmByDialog;
import com.norsadex.remind.alarm.view.SnoozeDurationDialog;
import com.norsadex.remind.alarm.view.SnoozeTimesDialog;
import com.norsadex.remind.alarm.view.SoundTypeDialog;
import com.norsadex.remind.alarm.view.VolumeDialog;
import com.norsadex.remind.analytics.AddAlarmTracker;
import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.core.bean.Date;
import com.norsadex.remind.core.service.alarm.AlarmService;
import com.norsadex.remind.music.MusicCategoryActivity;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.permission.AutoStartActivity;
import com.norsadex.remind.pro.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 闹钟设置控制器
 */
public class AlarmEditPresenter {
    private AlarmSettingsFragmentView view;
    private AlarmService alarmService;
    /**
     * Used only by saveNewAlarm; updateHelper is used only by updateAlarm.
     */
    private AlarmActivateTask insertHelper;
    private AlarmToggleTask updateHelper;

    /**
     * Text colors that go with the selected and normal weekday background drawables; every restyle
     * passes a matching color and drawable pair.
     */
    private int selectedColor;
    private int normalColor;

    /**
     * Null while a new alarm is being created; showAlarm sets it. saveAlarm picks update over
     * insert when it is set, and updateAlarm copies its id.
     */
    private Alarm editingAlarm;

    /**
     * Weekday flags map to the numbers 1 (Sunday) through 7 (Saturday), the same numbering as
     * java.util.Calendar's day constants, both when read in showAlarm and when written in
     * buildAlarm.
     */
    private boolean sundaySelected;
    private boolean mondaySelected;
    private boolean tuesdaySelected;
    private boolean wednesdaySelected;
    private boolean thursdaySelected;
    private boolean fridaySelected;
    private boolean saturdaySelected;
    private String alarmName;
    /**
     * Only the values 0, 1 and 2 are handled. 0 shows the ringtone row with a ringtone type, 1
     * hides the ringtone and volume rows, and 2 shows a picked music name.
     */
    private int soundType;
    private String soundPath;
    private String soundName;
    private int ringtoneType;
    private int volume;
    private int snoozeTimes;
    private int snoozeDuration;
    private int snoozeBy;
    private int dismissBy;
    /**
     * Holds a sound type chosen in the dialog until the ringtone dialog or the music picker
     * confirms it. Only then is it copied into soundType, so backing out of those keeps the
     * previous type.
     */
    private int pendingSoundType;

    public AlarmEditPresenter(AlarmSettingsFragmentView view) {
        this.view = view;
        alarmService = new AlarmService();
        // Insert helper
        insertHelper = new AlarmActivateTask(alarmService);
        // insertListener is declared below the constructor, but field initializers run before the
        // constructor body, so it is already non-null here.
        insertHelper.setCallbackListener(insertListener);
        // Update helper
        updateHelper = new AlarmToggleTask(alarmService);
        updateHelper.setCallbackListener(updateListener);
        // Reads resources through the view's host activity, so the view must already be attached
        // when the presenter is built.
        selectedColor = ContextCompat.getColor(view.getHostActivity(), R.color.white_color);
        normalColor = ContextCompat.getColor(view.getHostActivity(), R.color.white_translucent_color);
        alarmName = "";
        soundType = 0;
        soundPath = "";
        soundName = "";
        // Defaults for a new alarm. A volume of 75 is also what showAlarm restores for a negative
        // stored volume with sound type 0.
        ringtoneType = 2;
        volume = 75;
        snoozeTimes = 0;
        snoozeDuration = 2;
        snoozeBy = 0;
        dismissBy = 0;
        // Keeps the pending type equal to the committed type until a dialog changes it.
        pendingSoundType = soundType;
    }

    /**
     * Pairs with discard, which stops the same service.
     */
    public void start() {
        alarmService.start();
    }

    /**
     * Pushes the default ringtone type and volume first. For a null alarm these stay shown and
     * editingAlarm stays null, so saving inserts; otherwise showAlarm overwrites them.
     */
    public void loadAlarm(Alarm alarm) {
        view.setRingtoneType(ringtoneType);
        view.setVolume(volume);
        if (alarm != null) {
            showAlarm(alarm);
        }
    }

    private void showAlarm(Alarm alarm) {
        editingAlarm = alarm;
        // A missing date falls back to the current time: at 07:05 the pickers show hour 7 and
        // minute 5.
        if (alarm.getDate() != null) {
            int hour = alarm.getDate().getHour();
            view.setHour(hour);
            int minute = alarm.getDate().getMinute();
            view.setMinute(minute);
        } else {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            view.setHour(hour);
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            view.setMinute(minute);
        }
        ArrayList<Integer> weeks = alarm.getWeeks();
        // A null or empty weeks list leaves the seven flags and the weekday styles untouched,
        // which on a fresh presenter means all days are unselected.
        if (weeks != null && !weeks.isEmpty()) {
            if (weeks.contains(1)) {
                sundaySelected = true;
                view.setSundayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
            } else {
                sundaySelected = false;
                view.setSundayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
            }
            if (weeks.contains(2)) {
                mondaySelected = true;
                view.setMondayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
            } else {
                mondaySelected = false;
                view.setMondayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
            }
            if (weeks.contains(3)) {
                tuesdaySelected = true;
                view.setTuesdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
            } else {
                tuesdaySelected = false;
                view.setTuesdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
            }
            if (weeks.contains(4)) {
                wednesdaySelected = true;
                view.setWednesdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
            } else {
                wednesdaySelected = false;
                view.setWednesdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
            }
            if (weeks.contains(5)) {
                thursdaySelected = true;
                view.setThursdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
            } else {
                thursdaySelected = false;
                view.setThursdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
            }
            if (weeks.contains(6)) {
                fridaySelected = true;
                view.setFridayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
            } else {
                fridaySelected = false;
                view.setFridayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
            }
            if (weeks.contains(7)) {
                saturdaySelected = true;
                view.setSaturdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
            } else {
                saturdaySelected = false;
                view.setSaturdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
            }
        }
        // A null or empty name is kept as is in alarmName, so buildAlarm stores it unchanged; only
        // the view shows placeholder text.
        alarmName = alarm.getName();
        if (!TextUtils.isEmpty(alarmName)) {
            view.setName(alarmName);
        } else {
            view.setName(AlarmClockApplication.getAppContext().getString(R.string.alarm_settings_alarm_name_description));
        }
        soundType = alarm.getSoundType();
        view.setSoundType(soundType);
        soundPath = alarm.getSoundPath();
        soundName = alarm.getSoundName();
        ringtoneType = alarm.getRingtoneType();
        volume = alarm.getVolume();
        // A negative stored volume is replaced by 75 for type 0 and 45 for type 2. Type 1 keeps
        // whatever volume was stored. Any other type leaves the ringtone and volume rows as they
        // were.
        switch (soundType) {
            case 0:
                view.setRingtoneVisibility(View.VISIBLE);
                view.setRingtoneType(ringtoneType);
                if (volume < 0) {
                    volume = 75;
                }
                showVolume();
                break;
            case 1:
                view.setRingtoneVisibility(View.GONE);
                showMutedVolume();
                break;
            case 2:
                view.setRingtoneVisibility(View.VISIBLE);
                view.setSoundName(soundName);
                if (volume < 0) {
                    volume = 45;
                }
                showVolume();
                break;
        }
        snoozeTimes = alarm.getSnoozeTimes();
        view.setSnoozeTimes(snoozeTimes);
        // Zero snooze times hides the snooze section; showSnoozeTimesDialog applies the same rule.
        if (snoozeTimes == 0) {
            view.setSnoozeVisibility(View.GONE);
        } else {
            view.setSnoozeVisibility(View.VISIBLE);
        }
        snoozeDuration = alarm.getSnoozeDuration();
        view.setSnoozeDuration(snoozeDuration);
        snoozeBy = alarm.getSnoozeBy();
        view.setSnoozeBy(snoozeBy);
        dismissBy = alarm.getDismissBy();
        view.setDismissBy(dismissBy);
    }

    /**
     * Both helpers push the current volume to the view and differ only in whether the volume row
     * is visible.
     */
    private void showVolume() {
        view.setVolumeVisibility(View.VISIBLE);
        view.setVolume(volume);
    }

    private void showMutedVolume() {
        view.setVolumeVisibility(View.GONE);
        view.setVolume(volume);
    }

    /**
     * The AlarmItem event and the tracking call follow executeTask directly instead of waiting for
     * insertListener, so they happen whatever the task's outcome.
     */
    public void saveNewAlarm() {
        Alarm alarm = buildAlarm();
        alarm.setOpened(true);
        insertHelper.executeTask(alarm);
        new AlarmItem(alarm).post();
        AddAlarmTracker.trackAddAlarm(alarm);
    }

    /**
     * Builds a new Alarm on each call with no id and without setting opened; callers set those.
     * The time comes from the view's current pickers. Weeks are added in ascending order, so
     * Monday and Friday give [2, 6] and no selection gives an empty list.
     */
    private Alarm buildAlarm() {
        Alarm alarm = new Alarm();
        int hour = view.getHour();
        int minute = view.getMinute();
        alarm.setDate(new Date(hour, minute));
        ArrayList<Integer> list = new ArrayList<>();
        if (sundaySelected) {
            list.add(1);
        }
        if (mondaySelected) {
            list.add(2);
        }
        if (tuesdaySelected) {
            list.add(3);
        }
        if (wednesdaySelected) {
            list.add(4);
        }
        if (thursdaySelected) {
            list.add(5);
        }
        if (fridaySelected) {
            list.add(6);
        }
        if (saturdaySelected) {
            list.add(7);
        }
        alarm.setWeeks(list);
        alarm.setName(alarmName);
        alarm.setSoundType(soundType);
        alarm.setSoundPath(soundPath);
        alarm.setSoundName(soundName);
        alarm.setRingtoneType(ringtoneType);
        alarm.setVolume(volume);
        alarm.setSnoozeTimes(snoozeTimes);
        alarm.setSnoozeDuration(snoozeDuration);
        alarm.setSnoozeBy(snoozeBy);
        alarm.setDismissBy(dismissBy);
        return alarm;
    }

    /**
     * Needs a non-null editingAlarm. saveAlarm only calls it in that case, and copying the id
     * makes the task target the existing record.
     */
    public void updateAlarm() {
        Alarm alarm = buildAlarm();
        alarm.setId(editingAlarm.getId());
        alarm.setOpened(true);
        updateHelper.executeTask(alarm);
        new AlarmItem(alarm).post();
        AddAlarmTracker.trackAddAlarm(alarm);
    }

    /**
     * Every id except back_view posts AlarmSettingsChangeEvent before dispatching, including
     * preview, done and ids the switch ignores. That event type is the parameter of
     * AlarmEditIntentHandler.markChanged.
     */
    public void onClick(int id) {
        if (id != R.id.back_view) {
            new AlarmSettingsChangeEvent().post();
        }
        switch (id) {
            case R.id.back_view:
                closeEditor();
                break;
            case R.id.preview_view:
                previewAlarm();
                break;
            case R.id.done_view:
                saveAlarm();
                break;
            case R.id.sunday_view:
                toggleSunday();
                break;
            case R.id.monday_view:
                toggleMonday();
                break;
            case R.id.tuesday_view:
                toggleTuesday();
                break;
            case R.id.wednesday_view:
                toggleWednesday();
                break;
            case R.id.thursday_view:
                toggleThursday();
                break;
            case R.id.friday_view:
                toggleFriday();
                break;
            case R.id.saturday_view:
                toggleSaturday();
                break;
            case R.id.name_layout:
                showNameDialog();
                break;
            case R.id.sound_type_layout:
                showSoundTypeDialog();
                break;
            case R.id.sound_type_name_layout:
                chooseSound();
                break;
            case R.id.volume_layout:
                showVolumeDialog();
                break;
            case R.id.snooze_times_layout:
                showSnoozeTimesDialog();
                break;
            case R.id.snooze_duration_layout:
                showSnoozeDurationDialog();
                break;
            case R.id.snooze_alarm_by_layout:
                showSnoozeAlarmByDialog();
                break;
            case R.id.dismiss_alarm_by_layout:
                showDismissAlarmByDialog();
                break;
        }
    }

    private void closeEditor() {
        view.finishEditor();
    }

    /**
     * Previews an unsaved alarm built from the current state. dismissBy 0, 1 and 2 pick the slide,
     * shake and math preview screens, and any other value shows nothing.
     */
    private void previewAlarm() {
        Alarm alarm = buildAlarm();
        switch (dismissBy) {
            case 0:
                SlideOnScreenDismissActivity.startPreview(AlarmClockApplication.getAppContext(), alarm);
                break;
            case 1:
                ShakingDeviceDismissActivity.startPreview(AlarmClockApplication.getAppContext(), alarm);
                break;
            case 2:
                SolveMathProblemsDismissActivity.startPreview(AlarmClockApplication.getAppContext(), alarm);
                break;
        }
    }

    /**
     * Each weekday toggle flips its flag and restyles its button with the same color and drawable
     * pairs that showAlarm uses.
     */
    private void toggleSunday() {
        if (sundaySelected) {
            sundaySelected = false;
            view.setSundayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
        } else {
            sundaySelected = true;
            view.setSundayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
        }
    }

    private void toggleMonday() {
        if (mondaySelected) {
            mondaySelected = false;
            view.setMondayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
        } else {
            mondaySelected = true;
            view.setMondayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
        }
    }

    private void toggleTuesday() {
        if (tuesdaySelected) {
            tuesdaySelected = false;
            view.setTuesdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
        } else {
            tuesdaySelected = true;
            view.setTuesdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
        }
    }

    private void toggleWednesday() {
        if (wednesdaySelected) {
            wednesdaySelected = false;
            view.setWednesdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
        } else {
            wednesdaySelected = true;
            view.setWednesdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
        }
    }

    private void toggleThursday() {
        if (thursdaySelected) {
            thursdaySelected = false;
            view.setThursdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
        } else {
            thursdaySelected = true;
            view.setThursdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
        }
    }

    private void toggleFriday() {
        if (fridaySelected) {
            fridaySelected = false;
            view.setFridayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
        } else {
            fridaySelected = true;
            view.setFridayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
        }
    }

    private void toggleSaturday() {
        if (saturdaySelected) {
            saturdaySelected = false;
            view.setSaturdayStyle(normalColor, R.drawable.alarm_settings_week_normal_background);
        } else {
            saturdaySelected = true;
            view.setSaturdayStyle(selectedColor, R.drawable.alarm_settings_week_selected_background);
        }
    }

    /**
     * The entered name is stored even when empty; only the displayed text falls back to the
     * placeholder.
     */
    private void showNameDialog() {
        new AlarmNameDialog(view.getHostActivity(), alarmName, new AlarmNameDialog.OnNameEnteredListener() {

            @Override
            public void onNameEntered(String name) {
                alarmName = name;
                if (!TextUtils.isEmpty(name)) {
                    view.setName(name);
                } else {
                    view.setName(AlarmClockApplication.getAppContext().getString(R.string.alarm_settings_alarm_name_description));
                }
            }
        }).show();
    }

    /**
     * Type 1 is committed at once. Types 0 and 2 are only recorded as pending until the ringtone
     * dialog or the music result (request 10001) commits them.
     */
    private void showSoundTypeDialog() {
        new SoundTypeDialog(view.getHostActivity(), soundType, new SoundTypeDialog.OnSoundTypeListener() {

            @Override
            public void onSoundTypeSelected(int soundType) {
                pendingSoundType = soundType;
                switch (soundType) {
                    case 0:
                        showRingtoneDialog();
                        break;
                    case 1:
                        AlarmEditPresenter.this.soundType = soundType;
                        view.setSoundType(soundType);
                        view.setRingtoneVisibility(View.GONE);
                        showMutedVolume();
                        break;
                    case 2:
                        // Request code 10001 must match the case in onActivityResult, or the
                        // picked music is ignored.
                        MusicCategoryActivity.start(view.getHostActivity(), 10001);
                        break;
                }
            }
        }).show();
    }

    /**
     * Picking a ringtone commits the pending type and always resets volume to 75, so a previous
     * volume of 30 becomes 75.
     */
    private void showRingtoneDialog() {
        new RingtoneTypeDialog(view.getHostActivity(), ringtoneType, new RingtoneTypeDialog.OnRingtoneTypeListener() {

            @Override
            public void onRingtoneTypeSelected(int ringtoneType) {
                AlarmEditPresenter.this.ringtoneType = ringtoneType;
                soundType = pendingSoundType;
                view.setSoundType(soundType);
                view.setRingtoneVisibility(View.VISIBLE);
                view.setRingtoneType(ringtoneType);
                volume = 75;
                showVolume();
            }
        }).show();
    }

    private void chooseSound() {
        // Setting pending to the current type makes the follow-up dialog or picker re-commit the
        // same type. Type 1 reaches neither branch and does nothing.
        pendingSoundType = soundType;
        if (soundType == 0) {
            showRingtoneDialog();
        } else if (2 == soundType) {
            MusicCategoryActivity.start(view.getHostActivity(), 10001);
        }

    }

    private void showVolumeDialog() {
        // Passes the current sound type, ringtone type and path along with the volume; the chosen
        // volume is stored and the volume row is shown.
        new VolumeDialog(view.getHostActivity(), volume, soundType, ringtoneType, soundPath, new VolumeDialog.OnVolumeSelectedListener() {

            @Override
            public void onVolumeSelected(int volume) {
                AlarmEditPresenter.this.volume = volume;
                showVolume();
            }
        }).show();
    }

    private void showSnoozeTimesDialog() {
        new SnoozeTimesDialog(view.getHostActivity(), snoozeTimes, new SnoozeTimesDialog.OnSnoozeTimesListener() {

            @Override
            public void onSnoozeTimesSelected(int snoozeTimes) {
                // Zero hides the snooze section, the same rule as in showAlarm.
                AlarmEditPresenter.this.snoozeTimes = snoozeTimes;
                if (snoozeTimes == 0) {
                    view.setSnoozeVisibility(View.GONE);
                } else {
                    view.setSnoozeVisibility(View.VISIBLE);
                }
                view.setSnoozeTimes(snoozeTimes);
            }
        }).show();
    }

    private void showSnoozeDurationDialog() {
        new SnoozeDurationDialog(view.getHostActivity(), snoozeDuration, new SnoozeDurationDialog.OnSnoozeDurationListener() {

            @Override
            public void onSnoozeDurationSelected(int snoozeDuration) {
                AlarmEditPresenter.this.snoozeDuration = snoozeDuration;
                view.setSnoozeDuration(snoozeDuration);
            }
        }).show();
    }

    private void showSnoozeAlarmByDialog() {
        new SnoozeAlarmByDialog(view.getHostActivity(), snoozeBy, new SnoozeAlarmByDialog.OnSnoozeAlarmByListener() {

            @Override
            public void onSnoozeAlarmBySelected(int snoozeBy) {
                AlarmEditPresenter.this.snoozeBy = snoozeBy;
                view.setSnoozeBy(snoozeBy);
            }
        }).show();
    }

    private void showDismissAlarmByDialog() {
        new DismissAlarmByDialog(view.getHostActivity(), dismissBy, new DismissAlarmByDialog.OnDismissAlarmByListener() {

            @Override
            public void onDismissAlarmBySelected(int dismissBy) {
                AlarmEditPresenter.this.dismissBy = dismissBy;
                view.setDismissBy(dismissBy);
            }
        }).show();
    }

    /**
     * Decides insert or update only from whether showAlarm ran with an alarm.
     */
    private void saveAlarm() {
        if (editingAlarm == null) {
            saveNewAlarm();
        } else {
            updateAlarm();
        }
    }

    /**
     * Acts only on request 10001 with RESULT_OK and a non-null music extra, and assumes data is
     * non-null in that case. A cancelled picker changes nothing, so the previous sound stays. A
     * picked track commits the pending type and resets volume to 45.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10001:
                if (Activity.RESULT_OK == resultCode) {
                    Music music = (Music) data.getSerializableExtra("SELECTED_MUSIC");
                    if (music != null) {
                        soundType = pendingSoundType;
                        soundPath = music.getFilePath();
                        soundName = music.getName();
                        view.setSoundType(soundType);
                        view.setRingtoneVisibility(View.VISIBLE);
                        view.setSoundName(soundName);
                        volume = 45;
                        showVolume();
                    }
                }
                break;
        }
    }

    /**
     * Stops the service that start started.
     */
    public void discard() {
        alarmService.stop();
    }

    /**
     * Drives the view through the save lifecycle. After a successful result is handed to the view,
     * the host activity is passed to AutoStartActivity.startIfNotConfirmed.
     */
    private BaseAsyncTask.BaseCallbackListener insertListener = new BaseAsyncTask.BaseCallbackListener<Boolean>() {

        @Override
        public void onStart() {
            view.showSaving();
        }

        @Override
        public void onSuccess(Boolean result) {
            view.onSaved(result);
            AutoStartActivity.startIfNotConfirmed(view.getHostActivity());
        }

        @Override
        public void onFailure() {
            view.showSaveError();
        }
    };

    /**
     * Mirrors insertListener for updates, using the view's updating, updated and update-error
     * calls.
     */
    private BaseAsyncTask.BaseCallbackListener updateListener = new BaseAsyncTask.BaseCallbackListener<Boolean>() {

        @Override
        public void onStart() {
            view.showUpdating();
        }

        @Override
        public void onSuccess(Boolean result) {
            view.onUpdated(result);
            AutoStartActivity.startIfNotConfirmed(view.getHostActivity());
        }

        @Override
        public void onFailure() {
            view.showUpdateError();
        }
    };
}
