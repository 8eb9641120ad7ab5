/*
 * View side of the alarm editor: the presenter reads the picked time through getHour and
 * getMinute, pushes each stored setting back through a matching setter, and reports saving and
 * updating through a progress call, a result call and an error call for each.
 */
package com.norsadex.remind.alarm;

import android.app.Activity;

/**
 * What AlarmEditPresenter needs from the alarm editor.
 */
public interface AlarmSettingsFragmentView {
    Activity getHostActivity();

    int getHour();

    int getMinute();

    void setHour(int hour);

    void setMinute(int minute);

    /**
     * Each weekday has its own setter taking a text colour and a background resource id, so every
     * day button is styled separately.
     */
    void setSundayStyle(int color, int bgRes);

    void setMondayStyle(int color, int bgRes);

    void setTuesdayStyle(int color, int bgRes);

    void setWednesdayStyle(int color, int bgRes);

    void setThursdayStyle(int color, int bgRes);

    void setFridayStyle(int color, int bgRes);

    void setSaturdayStyle(int color, int bgRes);

    void setName(String name);

    void setSoundType(int soundType);

    void setRingtoneType(int ringtoneType);

    void setRingtoneVisibility(int visibility);

    void setVolumeVisibility(int visibility);

    void setVolume(int volume);

    void setSoundName(String name);

    void setSnoozeTimes(int snoozeTimes);

    void setSnoozeDuration(int snoozeDuration);

    void setSnoozeVisibility(int visibility);

    void setSnoozeBy(int snoozeBy);

    void setDismissBy(int dismissBy);

    void finishEditor();

    void showSaving();

    /**
     * The result is a boxed Boolean rather than a boolean, so null can be passed as well as true
     * or false.
     */
    void onSaved(Boolean success);

    void showSaveError();

    void showUpdating();

    void onUpdated(Boolean success);

    void showUpdateError();
}
