package com.norsadex.remind.alarm.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.json.AlarmUtil;
import com.norsadex.remind.pro.R;

/**
 * Shown on the alarm list after the editor saved an alarm: its time and the time left.
 */
public class AlarmSettingsSuccessDialog extends Dialog {

    public AlarmSettingsSuccessDialog(Activity activity, Alarm alarm) {
        super(activity, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_alarm_settings_success);
        // The editor posts the alarm while its save still runs in the background; working out the
        // next ring here too (the same result) makes the time left known.
        alarm.computeEndDate();
        ((TextView) findViewById(R.id.time_view)).setText(AlarmUtil.formatTime(alarm.getDate()));
        ((TextView) findViewById(R.id.message_view)).setText(
                activity.getString(R.string.alarm_open_toast, AlarmUtil.alarmTimeLeft(alarm)));
        findViewById(R.id.ok_view).setOnClickListener(v -> dismiss());
    }
}
