package com.norsadex.remind.alarm;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.norsadex.remind.alarm.bean.Alarm;

import java.util.List;

/**
 * What AlarmListPresenter needs from the alarm list screen.
 */
public interface AlarmListView {
    Activity getHostActivity();

    Fragment getFragment();

    void showAlarms(List<Alarm> alarms);

    void clearAlarms();

    void refreshAlarms();
}
