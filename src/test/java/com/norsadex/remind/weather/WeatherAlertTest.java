/*
 * Robolectric tests for the weather alert check. Starting the app as the main process schedules an
 * alarm for WeatherAlertReceiver at 7:00 or 20:00. When it fires, WeatherAlertService starts with
 * a from code, and the check compares tomorrow's forecast with each enabled rule, posting
 * notification 10008 when one matches. setUp stores the Oslo location and turns every rule off, so
 * each test enables only the rule it checks. The alerts helper resets the notification and a
 * stored forecast summary, runs the evening check and waits for that summary to be written, which
 * marks the check as done.
 */
package com.norsadex.remind.weather;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.TestWait;
import com.norsadex.remind.main.MainActivity;
import com.norsadex.remind.weather.alert.receiver.WeatherAlertReceiver;
import com.norsadex.remind.weather.alert.schedule.WeatherAlertChecker;
import com.norsadex.remind.weather.alert.service.WeatherAlertService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherAlertTest {
    /**
     * These fields are filled anew in setUp before each test.
     */
    private Application app;
    private AppPreferences prefs;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        WeatherTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
        prefs = AlarmClockApplication.getPrefs();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Oslo: today -1/2 °C Clouds, tomorrow -3/0 °C Snow. Every rule off to start with.
        prefs.getLastLocation().put("10.75, 59.91");
        prefs.getWeatherAlertTemperatureBelowEnable().put(false);
        prefs.getWeatherAlertTemperatureAboveEnable().put(false);
        prefs.getWeatherAlertTemperatureChangeEnable().put(false);
        prefs.getWeatherAlertWeathers().put(Collections.<String>emptySet());
    }

    /** App start (main process) sets the first check at 7:00 or 20:00; at its time the receiver starts it. */
    @Test
    public void appStartSetsCheckWhichStartsTheService() throws Exception {
        // Scans every scheduled alarm for one whose saved intent targets WeatherAlertReceiver. If
        // more than one matches, the last match is kept.
        TestWait.startAsMainProcess();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm check = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (WeatherAlertReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                check = alarm;
            }
        }
        assertNotNull(check);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(check.getTriggerAtMs());
        assertTrue(at.get(Calendar.HOUR_OF_DAY) == 7 || at.get(Calendar.HOUR_OF_DAY) == 20);
        assertEquals(0, at.get(Calendar.MINUTE));

        // Each call pops one started service, so this loop empties the queue and the next read
        // shows only what the alarm started.
        while (shadowOf(app).getNextStartedService() != null) {
            // drops the services the app start itself started
        }
        // Fires the alarm's PendingIntent, then idles the main looper so the receiver runs before
        // the queue is read.
        check.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WeatherAlertService.class.getName(), started.getComponent().getClassName());
        int from = started.getIntExtra("WEATHER_ALERT_FROM", -1);
        // The from code is 2 before noon and 1 from noon on; a run at 09:00, for example, expects
        // 2.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? 2 : 1, from);
    }

    /** "Below 0 °C" on, tomorrow's low -3 °C: the evening check posts the alert; a tap opens MainActivity. */
    @Test
    public void belowZeroPostsAlertAndTapOpensMain() throws Exception {
        prefs.getWeatherAlertTemperatureBelowEnable().put(true);
        prefs.getWeatherAlertTemperatureBelowValue().put(0);
        // From code 1 is the evening check. The started service is built from the queued intent,
        // and startCommand runs the check.
        WeatherAlertService.start(app, 1);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(WeatherAlertService.class, intent).create().startCommand(0, 1);
        TestWait.until(() -> shadowOf(notifications).getNotification(10008) != null);
        Notification alert = shadowOf(notifications).getNotification(10008);
        // The text shows tomorrow's weather followed by low/high in °C.
        assertEquals("Tomorrow: Snow, -3/0°C", alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Tapping the alert starts MainActivity with FROM set to 1. Building that activity is what
        // records the click.
        alert.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("FROM", -1));
        Robolectric.buildActivity(MainActivity.class, open).setup();
        assertTrue(prefs.getWeatherAlertClicked().get());
    }

    /** Runs the evening check against Oslo's forecast; true when it posts an alert. */
    private boolean alerts() {
        // The stored summary is emptied first; otherwise the wait below would return at once on
        // the previous run's value.
        notifications.cancel(10008);
        prefs.getWeatherAlertTomorrowWeather().put("");
        new WeatherAlertChecker().checkAlert(1);
        TestWait.until(() -> !prefs.getWeatherAlertTomorrowWeather().get().isEmpty());
        return shadowOf(notifications).getNotification(10008) != null;
    }

    /** Tomorrow -3/0 °C Snow, today -1/2 °C: each rule alerts only past its threshold. */
    @Test
    public void eachRuleAlertsOnlyPastItsThreshold() {
        // A low of −3 is not below −3, so there is no alert; it is below −2, so there is one. The
        // comparison is strict.
        prefs.getWeatherAlertTemperatureBelowEnable().put(true);
        prefs.getWeatherAlertTemperatureBelowValue().put(-3);
        assertTrue(!alerts());
        prefs.getWeatherAlertTemperatureBelowValue().put(-2);
        assertTrue(alerts());
        prefs.getWeatherAlertTemperatureBelowEnable().put(false);

        // A high of 0 is not above 0 but is above −1, so this comparison is strict as well.
        prefs.getWeatherAlertTemperatureAboveEnable().put(true);
        prefs.getWeatherAlertTemperatureAboveValue().put(0);
        assertTrue(!alerts());
        prefs.getWeatherAlertTemperatureAboveValue().put(-1);
        assertTrue(alerts());
        prefs.getWeatherAlertTemperatureAboveEnable().put(false);

        // Lows −1 to −3 and highs 2 to 0 each change by 2. This alerts at a threshold of 2 but not
        // at 3, so a change equal to the threshold is enough.
        prefs.getWeatherAlertTemperatureChangeEnable().put(true);
        prefs.getWeatherAlertTemperatureChangeValue().put(3);
        assertTrue(!alerts());
        prefs.getWeatherAlertTemperatureChangeValue().put(2);
        assertTrue(alerts());
        prefs.getWeatherAlertTemperatureChangeEnable().put(false);

        // Only a watched weather that matches tomorrow's Snow alerts; Rain does not.
        prefs.getWeatherAlertWeathers().put(new HashSet<>(Collections.singleton("Rain")));
        assertTrue(!alerts());
        prefs.getWeatherAlertWeathers().put(new HashSet<>(Collections.singleton("Snow")));
        assertTrue(alerts());
    }

    /** In °F the same forecast is compared and shown in °F: tomorrow 27/32 °F. */
    @Test
    public void fahrenheitThresholdsCompareInFahrenheit() {
        // −3 °C is 26.6 °F, shown as 27. There is no alert at 27, so the low is compared as the
        // shown 27 and not as 26.6; at 28 it alerts.
        prefs.getTemperatureUnit().put(1);
        prefs.getWeatherAlertTemperatureBelowEnable().put(true);
        prefs.getWeatherAlertTemperatureBelowValue().put(27);
        assertTrue(!alerts());
        prefs.getWeatherAlertTemperatureBelowValue().put(28);
        assertTrue(alerts());
        Notification alert = shadowOf(notifications).getNotification(10008);
        assertEquals("Tomorrow: Snow, 27/32°F", alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Without a stored location the check fetches nothing and posts nothing. */
    @Test
    public void noLocationNoCheck() {
        // With an empty location there is neither a notification nor a stored summary. Both are
        // checked right after the call, without waiting.
        prefs.getLastLocation().put("");
        prefs.getWeatherAlertWeathers().put(new HashSet<>(Collections.singleton("Snow")));
        new WeatherAlertChecker().checkAlert(1);
        assertNull(shadowOf(notifications).getNotification(10008));
        assertEquals("", prefs.getWeatherAlertTomorrowWeather().get());
    }
}
