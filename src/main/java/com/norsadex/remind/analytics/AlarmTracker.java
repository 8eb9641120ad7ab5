/*
 * Fans one alarm out to the per-attribute trackers, each of which logs its own event.
 */
package com.norsadex.remind.analytics;

import android.text.TextUtils;

import com.norsadex.remind.alarm.bean.Alarm;

public class AlarmTracker {

    public static void track(Alarm alarm) {
        // A null alarm logs nothing; otherwise five to seven events go out, because the dismiss
        // and sound trackers drop unknown codes.
        if (alarm != null) {
            HasAlarmNameTracker.track(!TextUtils.isEmpty(alarm.getName()));
            // A null or empty week list counts as not repeating.
            AlarmRepeatTracker.track(alarm.getWeeks() != null && alarm.getWeeks().size() > 0);
            DismissAlarmTracker.track(alarm.getDismissBy());
            SoundTypeTracker.track(alarm.getSoundType());
            AlarmTimeTracker.track(alarm.getDate());
            SnoozeTracker.trackTimes(alarm.getSnoozeTimes());
            SnoozeTracker.trackDuration(alarm.getSnoozeDuration());
        }
    }
}
