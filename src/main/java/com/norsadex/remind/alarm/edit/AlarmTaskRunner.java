/*
 * Runs NextAlarmNotifyTask once per call and sends any exception to ErrorReporter instead of
 * letting it propagate.
 */
package com.norsadex.remind.alarm.edit;

import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.alarm.task.NextAlarmNotifyTask;

/**
 * 任务执行器
 */
public class AlarmTaskRunner {

    public void run() {
    	try {
            NextAlarmNotifyTask alarmTask = new NextAlarmNotifyTask();
            alarmTask.executeTask();
    	} catch (Exception e) {
    		ErrorReporter.report(e);
    	}
    }
}
