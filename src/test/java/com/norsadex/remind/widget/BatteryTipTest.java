/*
 * Tests the low-battery tip, notification 10001: with an opened alarm before 10:00, the tip
 * appears at 15% or less in the evening, and only once a day. The first test goes through a real
 * broadcast while CoreService exists. The second calls BatteryChangedReceiver directly after
 * clearing the stored tip date. Times are faked by ClockWidgetTest.setClock, which shifts the
 * default zone; restoreZone puts the zone back after each test.
 */
package com.norsadex.remind.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.TestWait;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmDataSource;
import com.norsadex.remind.battery.BatteryChangedReceiver;
import com.norsadex.remind.core.bean.Date;
import com.norsadex.remind.core.service.CoreService;
import com.norsadex.remind.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class BatteryTipTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Read when JUnit creates the instance for a test, before setClock can change it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void clearAlarms() throws Exception {
        // Starts from an empty alarm table so that alarms from earlier tests don't count.
        TestWait.freshDatabase();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static Intent battery(int level) {
        // The charge is level over scale, so 10 with a scale of 100 is 10%.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100);
    }

    private static void addAlarm(int hour, boolean opened) {
        Alarm alarm = new Alarm();
        alarm.setDate(new Date(hour, 0));
        alarm.setOpened(opened);
        assertTrue(new AlarmDataSource().insertAlarm(alarm));
    }

    @Test
    public void lowBatteryInTheEveningTipsOnceADay() throws Exception {
        addAlarm(7, true);
        ClockWidgetTest.setClock(21, 0);
        ServiceController<CoreService> core = Robolectric.buildService(CoreService.class).create();
        app.sendBroadcast(battery(10));
        // Runs the main looper so the broadcast, and any work it posts, finishes before the check.
        shadowOf(Looper.getMainLooper()).idle();
        Notification tip = shadowOf(notifications).getNotification(10001);
        assertEquals(app.getString(R.string.battery_low_tip),
                tip.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Cancelling clears the record, so the null below shows that a second broadcast on the
        // same day raised nothing.
        notifications.cancelAll();
        app.sendBroadcast(battery(10));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(10001));
        core.destroy();
    }

    /** A fresh day (no tip stored) at the given level and wall-clock time: is the tip shown? */
    private boolean tips(int level, int hour, int minute) throws Exception {
        ClockWidgetTest.setClock(hour, minute);
        // Zeroing the stored tip date makes the day count as one with no tip yet.
        new AppPreferences(app).getBatteryLowTipDate().put(0L);
        notifications.cancelAll();
        new BatteryChangedReceiver().onReceive(app, battery(level));
        return shadowOf(notifications).getNotification(10001) != null;
    }

    @Test
    public void tipNeedsFifteenPercentOrLessInTheEveningAndAnEarlyAlarmOn() throws Exception {
        addAlarm(10, true);
        addAlarm(6, false);
        assertFalse(tips(10, 21, 0)); // no alarm on before 10:00
        addAlarm(9, true);
        // Once a 9:00 alarm is on, 15% tips and 16% doesn't; at 10%, 19:59 gives no tip and 23:59
        // does.
        assertTrue(tips(15, 21, 0));
        assertFalse(tips(16, 21, 0));
        assertFalse(tips(10, 19, 59));
        assertTrue(tips(10, 23, 59));
    }
}
