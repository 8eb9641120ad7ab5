/*
 * Event that carries a single Alarm, fixed at construction and read back through getAlarm.
 */
package com.norsadex.remind.alarm.event;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.base.eventbus.BaseEventSubscriber;

public class AlarmItem extends BaseEventSubscriber {

    private Alarm alarm;

    public AlarmItem(Alarm alarm) {
        this.alarm = alarm;
    }

    public Alarm getAlarm() {
        return alarm;
    }
}
