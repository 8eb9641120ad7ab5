package com.norsadex.remind.alarm.task;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmDataSource;
import com.norsadex.remind.base.task.BaseAsyncTask;

import java.util.List;

/**
 * Reads every stored alarm; null when there are none.
 */
public class LoadAlarmsTask extends BaseAsyncTask<Void, List<Alarm>> {

    @Override
    protected List<Alarm> doInBackground(Void... params) {
        return new AlarmDataSource().getAllAlarms();
    }
}
