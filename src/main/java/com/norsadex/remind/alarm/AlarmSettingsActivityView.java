package com.norsadex.remind.alarm;

import android.app.Activity;

import com.norsadex.remind.alarm.bean.Alarm;

/**
 * provide the activity interface to the presenter
 */
public interface AlarmSettingsActivityView {

    void showSettingsFragment(Alarm alarm);

    /**
     * Returns the host activity; AlarmSettingsActivity returns itself.
     */
    Activity getActivity();

    void closePage();
}
