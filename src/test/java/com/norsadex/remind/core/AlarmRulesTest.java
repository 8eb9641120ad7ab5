/*
 * Checks, under Robolectric, the alarm rules the ringing screens rely on: when an alarm next
 * rings, how the time left is measured and worded, how snooze codes map to minutes, and what the
 * snooze notification says. alarmIn builds each alarm relative to the current clock. Every bound
 * is therefore a window that absorbs the seconds already passed in the current minute.
 */
package com.norsadex.remind.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.json.AlarmUtil;
import com.norsadex.remind.core.bean.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the alarm jobs rest on: next ring, time left, snooze time, next-alarm text. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    /** An alarm at now + minutes (whole minutes), on the given weekdays, with its end date computed. */
    private static Alarm alarmIn(int minutes, Integer... weeks) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        Alarm alarm = new Alarm();
        // Date keeps only hour and minute, so the seconds already past in this minute are dropped.
        // An alarm at now + 2 minutes therefore has between just over 1 and exactly 2 minutes
        // left. That is why assertLeft takes an open lower bound and a closed upper bound.
        alarm.setDate(new Date(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        ArrayList<Integer> days = new ArrayList<>();
        Collections.addAll(days, weeks);
        alarm.setWeeks(days);
        // computeEndDate must run before computeTimeLeft. Without it the time left stays
        // Long.MAX_VALUE, as timeLeftTextAndNoneAhead shows.
        alarm.computeEndDate();
        return alarm;
    }

    private static void assertLeft(long min, long max, Alarm alarm) {
        long left = alarm.computeTimeLeft();
        assertTrue("time left " + left, left > min && left <= max);
    }

    @Test
    public void oneTimeAlarmRingsTodayOrElseTomorrow() {
        assertLeft(MINUTE, 2 * MINUTE, alarmIn(2));
        // A minute already past cannot ring today, so it moves to the same minute tomorrow. That
        // gives a day, less the minute gone, less the lost seconds: within (DAY - 2 min, DAY - 1
        // min].
        assertLeft(DAY - 2 * MINUTE, DAY - MINUTE, alarmIn(-1));
    }

    @Test
    public void weeklyAlarmRingsOnTheNextSelectedWeekday() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs 1 to 7, so Saturday (7) wraps to 7 % 7 + 1 = 1, Sunday.
        int tomorrow = today % 7 + 1;
        assertLeft(MINUTE, 2 * MINUTE, alarmIn(2, today, tomorrow));
        assertLeft(DAY + MINUTE, DAY + 2 * MINUTE, alarmIn(2, tomorrow));
        // Only today is selected and its minute has passed, so the next ring is a week later, one
        // minute short.
        assertLeft(7 * DAY - 2 * MINUTE, 7 * DAY - MINUTE, alarmIn(-1, today));
    }

    @Test
    public void timeLeftTextAndNoneAhead() {
        Alarm notComputed = new Alarm();
        notComputed.setDate(new Date(7, 0));
        // With no end date computed there is no ring ahead; the sentinel is Long.MAX_VALUE and the
        // text falls back to zero.
        assertEquals(Long.MAX_VALUE, notComputed.computeTimeLeft());
        assertEquals("0 second", AlarmUtil.alarmTimeLeft(notComputed));
        // 3725000 ms is 3725 s = 1 h + 2 min + 5 s. 90000000 ms is 25 h, which is expected to read
        // as the day alone.
        assertEquals("1 hour 2 minutes 5 seconds", AlarmUtil.formatTimeLeft(3725000L));
        assertEquals("1 day", AlarmUtil.formatTimeLeft(90000000L));
    }

    @Test
    public void snoozeDurationCodes() {
        // The index is the snooze-duration code; for example, code 4 gives 10 minutes.
        long[] minutes = {3, 1, 3, 5, 10, 15, 3};
        for (int code = 0; code < minutes.length; code++) {
            assertEquals(minutes[code] * MINUTE, AlarmUtil.snoozeDurationMillis(code));
        }
    }

    @Test
    public void snoozeNotificationShowsTheSnoozeTime() {
        Alarm alarm = new Alarm();
        alarm.setSnoozeDuration(4);
        // Code 4 maps to 10 minutes by the table above, so the expected time is now + 10 minutes,
        // cut to hour and minute.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MINUTE, 10);
        AlarmUtil.showNextAlarmNotification(alarm);
        Context context = RuntimeEnvironment.getApplication();
        // Takes the first notification posted through the shadow manager and compares its body
        // text.
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Next alarm at " + AlarmUtil.formatTime(new Date(next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE))),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
