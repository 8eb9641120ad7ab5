/*
 * Disables an alarm through AlarmStore on a background task and cancels it in the AlarmService
 * only when the store reports success.
 */
package com.norsadex.remind.alarm.task;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.manager.AlarmStore;
import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.core.service.alarm.AlarmService;
import com.norsadex.remind.ErrorReporter;

public class AlarmDeactivateTask extends BaseAsyncTask<Alarm, Boolean> {

    private AlarmService alarmService;

    public AlarmDeactivateTask(AlarmService alarmService) {
        this.alarmService = alarmService;
    }

    @Override
    protected Boolean doInBackground(Alarm... params) {
        try
        {
            // A null or not-ready service skips all work; only the first parameter is handled, and
            // any exception, an empty parameter array included, leads to markFailed while the
            // method still returns true.
            if (alarmService != null && alarmService.isReady()) {
                Alarm alarm = params[0];

                boolean success = new AlarmStore().disable(alarm);

                if (success) {
                    alarmService.cancel(alarm);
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
