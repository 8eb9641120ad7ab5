/*
 * Shows the alarm's name on the host view. showHint sets nothing when the host has no alarm or the
 * name is empty.
 */
package com.norsadex.remind.alarm.dismiss.presenter;

import android.text.TextUtils;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.dismiss.SlideOnScreenView;

public class NameHint {

    private SlideOnScreenView host;

    public NameHint(SlideOnScreenView host) {
        this.host = host;
    }

    public void showHint() {
        Alarm alarm = host.getAlarm();
        if (alarm != null && !TextUtils.isEmpty(alarm.getName())) {
            host.setName(alarm.getName());
        }
    }
}
