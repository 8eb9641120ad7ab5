package com.norsadex.remind.alarm.dismiss;

import com.norsadex.remind.alarm.bean.Alarm;

/**
 * View contract for the shake dismiss screen. getAlarm and dismissAlarm are supplied by
 * DismissActivity.
 */
public interface ShakingDeviceView {
    void setName(String alarmName);

    void setShakeCount(int shakeCount);

    Alarm getAlarm();

    void dismissAlarm();
}
