/*
 * Persists alarms through AlarmDataSource, recomputing the end date before every insert or update.
 * enable and disable set the opened flag, then update. Each method returns the data source's
 * success flag.
 */
package com.norsadex.remind.alarm.manager;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmDataSource;

public class AlarmStore {

    public boolean save(Alarm alarm) {
        alarm.computeEndDate();
        return new AlarmDataSource().insertAlarm(alarm);
    }

    public boolean delete(Alarm alarm) {
        return new AlarmDataSource().deleteAlarm(alarm);
    }

    public boolean update(Alarm alarm) {
        alarm.computeEndDate();
        return new AlarmDataSource().updateAlarm(alarm);
    }

    public boolean enable(Alarm alarm) {
        alarm.setOpened(true);
        return update(alarm);
    }

    public boolean disable(Alarm alarm) {
        alarm.setOpened(false);
        return update(alarm);
    }
}
