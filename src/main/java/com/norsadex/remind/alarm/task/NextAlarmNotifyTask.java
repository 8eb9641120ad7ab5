/*
 * Refreshes the next-alarm notification service in the background: it always stops KeepService
 * first, then, unless the notification-disabled preference is set, restarts it with text naming
 * the time of the first opened alarm from AlarmDataSource. When notifications are disabled, the
 * list is null or empty, or no alarm is opened, the service stays stopped.
 */
package com.norsadex.remind.alarm.task;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmDataSource;
import com.norsadex.remind.alarm.json.AlarmUtil;
import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.core.service.KeepService;
import com.norsadex.remind.pro.R;

import java.util.List;

public class NextAlarmNotifyTask extends BaseAsyncTask<Void, Boolean> {

    @Override
    protected Boolean doInBackground(Void... params) {
        // Each service call and the formatting step are wrapped separately, so one failure is
        // reported without skipping the later steps.
        try {
            KeepService.stop();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        if (!AlarmClockApplication.getPrefs().getNotificationDisabled().get()) {
            List<Alarm> alarmList = new AlarmDataSource().getAllAlarms();

            if (alarmList != null && !alarmList.isEmpty()) {
                // Show the first opened alarm in the persistent notification
                for (Alarm alarm : alarmList) {
                    if (alarm.isOpened()) {
                        String content = "";

                        // If formatting fails, content stays empty and the service is still
                        // started with it.
                        try {
                            content = String.format(AlarmClockApplication.getAppContext().getString(R.string.notification_next_alarm), AlarmUtil.formatTime(alarm.getDate()));
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }

                        try {
                            KeepService.start(content);
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        }

                        // Breaking after the first match means KeepService.start is called at most
                        // once per run.
                        break;
                    }
                }
            }
        }

        return true;
    }
}
