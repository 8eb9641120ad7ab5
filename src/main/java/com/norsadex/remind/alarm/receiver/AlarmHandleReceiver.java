package com.norsadex.remind.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmDataSource;
import com.norsadex.remind.alarm.json.AlarmSerializer;
import com.norsadex.remind.alarm.manager.AlarmDismissLauncher;

/**
 * Receives a ringing alarm from the AlarmManager and opens its dismiss screen. The alarm comes
 * serialized in the ALARM extra or, failing that, is looked up by the id that ends the data URI.
 */
public class AlarmHandleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            ErrorReporter.report(new RuntimeException());
            return;
        }

        Alarm alarm = null;
        byte[] extra = intent.getByteArrayExtra("ALARM");
        if (null == extra) {
            Uri uri = intent.getData();
            if (null != uri) {
                alarm = new AlarmDataSource().getAlarm(uri.getLastPathSegment());
            }
        } else {
            alarm = AlarmSerializer.deserialize(extra, Alarm.CREATOR);
        }

        if (null == alarm) {
            ErrorReporter.report(new RuntimeException());
            return;
        }

        new AlarmDismissLauncher().launchDismiss(alarm);
    }
}
