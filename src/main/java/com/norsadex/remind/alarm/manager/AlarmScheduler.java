/*
 * Entry points for arming, cancelling, snoozing and re-arming alarms. Each one delegates to
 * AlarmIntentScheduler and ignores a null alarm.
 */
package com.norsadex.remind.alarm.manager;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmDataSource;
import com.norsadex.remind.alarm.json.AlarmUtil;

import java.util.List;

public class AlarmScheduler {

    public void schedule(Alarm alarm) {
        if (alarm != null) {
            long startTime = alarm.getStartTime();
            // A start time of 0 or below leaves the alarm unscheduled and does not cancel any
            // earlier intent.
            if (startTime > 0) {
                new AlarmIntentScheduler().scheduleAt(startTime, alarm);
            }
        }
    }

    public void cancel(Alarm alarm) {
        if (alarm != null) {
            new AlarmIntentScheduler().cancel(alarm);
        }
    }

    public void snooze(Alarm alarm) {
        if (alarm != null) {
            // Snooze time counts from now, not from the alarm's own start time.
            long startTime = System.currentTimeMillis() + AlarmUtil.snoozeDurationMillis(alarm.getSnoozeDuration());
            new AlarmIntentScheduler().scheduleAt(startTime, alarm);
        }
    }

    /**
     * Only opened alarms are handled. Each is updated in storage, which recomputes its end date,
     * and is scheduled only if that update succeeds. Its snooze count is reset either way.
     */
    public void rescheduleAll() {
        List<Alarm> alarms = new AlarmDataSource().getAllAlarms();
        if (alarms != null && !alarms.isEmpty()) {
            for (Alarm alarm: alarms) {
                if (alarm.isOpened()) {
                    if (new AlarmStore().update(alarm)) {
                        schedule(alarm);
                    }
                    AlarmUtil.resetSnoozeCount(alarm.getId());
                }
            }
        }
    }
}
