/*
 * Seeds storage with one switched-off weekday alarm and returns whether AlarmStore.save succeeded.
 */
package com.norsadex.remind.alarm.task;

import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.manager.AlarmStore;
import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.core.bean.Date;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * First run: stores a default alarm, 07:00 on weekdays, switched off, with the editor's defaults.
 */
public class InitTask extends BaseAsyncTask<Void, Boolean> {

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Alarm alarm = new Alarm();
            alarm.setDate(new Date(7, 0));
            // Calendar weekday numbers 2 to 6 are Monday to Friday. The values are copied into an
            // ArrayList because Arrays.asList returns a fixed-size list.
            alarm.setWeeks(new ArrayList<>(Arrays.asList(2, 3, 4, 5, 6)));
            alarm.setOpened(false);
            alarm.setSoundType(0);
            alarm.setRingtoneType(2);
            alarm.setVolume(75);
            alarm.setSnoozeTimes(0);
            alarm.setSnoozeDuration(2);
            alarm.setSnoozeBy(0);
            alarm.setDismissBy(0);
            return new AlarmStore().save(alarm);
        } catch (Exception e) {
            // Any exception is caught: the task is marked failed, the error is reported, and false
            // is returned instead of the exception leaving the background thread.
            markFailed();
            ErrorReporter.report(e);
        }
        return false;
    }
}
