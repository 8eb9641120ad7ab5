package com.norsadex.remind.alarm.dismiss;

import com.norsadex.remind.alarm.bean.Alarm;

/**
 * View contract for the slide dismiss screen. getAlarm is supplied by DismissActivity.
 */
public interface SlideOnScreenView {
    void setName(String alarmName);

    Alarm getAlarm();
}
