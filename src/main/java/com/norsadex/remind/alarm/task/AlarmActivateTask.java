/*
 * Saves an alarm through AlarmStore on a background task and schedules it with the AlarmService
 * only when the save reports success, so an alarm the store rejected is not scheduled.
 */
package com.norsadex.remind.alarm.task;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.manager.AlarmStore;
import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.core.service.alarm.AlarmService;
import com.norsadex.remind.ErrorReporter;

public class AlarmActivateTask extends BaseAsyncTask<Alarm, Boolean> {

    private AlarmService alarmService;

    public AlarmActivateTask(AlarmService alarmService) {
        this.alarmService = alarmService;
    }

    @Override
    protected Boolean doInBackground(Alarm... params) {
        try
        {
            // If the service is null or not ready nothing happens; only params[0] is used, and an
            // empty call throws into the catch, which calls markFailed. True is returned in every
            // case.
            if (alarmService != null && alarmService.isReady()) {
                Alarm alarm = params[0];

                boolean success = new AlarmStore().save(alarm);

                if (success) {
                    alarmService.schedule(alarm);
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
