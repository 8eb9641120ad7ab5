/*
 * Stores an alarm's changed state through AlarmStore.update on a background task, then schedules
 * or cancels it in the AlarmService according to its opened flag, but only when the update reports
 * success.
 */
package com.norsadex.remind.alarm.task;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.manager.AlarmStore;
import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.core.service.alarm.AlarmService;
import com.norsadex.remind.ErrorReporter;

public class AlarmToggleTask extends BaseAsyncTask<Alarm, Boolean> {

    private AlarmService alarmService;

    public AlarmToggleTask(AlarmService alarmService) {
        this.alarmService = alarmService;
    }

    @Override
    protected Boolean doInBackground(Alarm... params) {
        try
        {
            // A null or not-ready service skips all work; only params[0] is handled, and any
            // exception leads to markFailed while true is still returned.
            if (alarmService != null && alarmService.isReady()) {
                Alarm alarm = params[0];

                boolean success = new AlarmStore().update(alarm);

                if (success) {
                    // The opened flag on the alarm as passed in, which is what update just stored,
                    // decides between scheduling and cancelling.
                    if (alarm.isOpened()) {
                        alarmService.schedule(alarm);
                    } else {
                        alarmService.cancel(alarm);
                    }
                }
            }
        }
        catch (Exception e)
        {
            markFailed();

            ErrorReporter.report(e);
        }

        return true;
    }
}
