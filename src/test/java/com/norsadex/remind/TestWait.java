package com.norsadex.remind;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norsadex.remind.core.service.CoreService;
import com.norsadex.remind.database.DatabaseManager;
import com.norsadex.remind.theme.manager.ThemeManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.forecast.ForecastServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: wait for background work, play the host's part in binding CoreService, the started
 * activities, what the AlarmManager holds and the forecast stand-in.
 */
public class TestWait {

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void until(BooleanSupplier c) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (c.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Plays the host's part of a phone's main process: ProcessChecker reads the JVM's command line
     * here, so it is told this is the main process and the Application's onCreate runs again as there.
     */
    public static void startAsMainProcess() throws Exception {
        Field initialized = ProcessChecker.class.getDeclaredField("initialized");
        Field mainProcess = ProcessChecker.class.getDeclaredField("mainProcess");
        initialized.setAccessible(true);
        mainProcess.setAccessible(true);
        initialized.set(null, true);
        mainProcess.set(null, true);
        try {
            RuntimeEnvironment.getApplication().onCreate();
        } finally {
            initialized.set(null, false);
        }
    }

    /**
     * Static state outlives a test in Robolectric's sandbox while each test has its own data dir:
     * drops the database (and the theme seeding done on it) that an earlier test opened.
     */
    public static void freshDatabase() throws Exception {
        for (Class<?> c : new Class<?>[]{DatabaseManager.class, ThemeManager.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            if (c == DatabaseManager.class && instance.get(null) != null) {
                DatabaseManager.getInstance().getDatabase().close();
            }
            instance.set(null, null);
        }
    }

    /** The activities started since the last call, by class name (by action where none is named). */
    public static Map<String, Intent> started() {
        Map<String, Intent> started = new LinkedHashMap<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.put(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName(), i);
        }
        return started;
    }

    /** What the AlarmManager holds: the id that ends each alarm's data URI, to its trigger time. */
    public static Map<String, Long> scheduledAlarms() {
        Map<String, Long> at = new HashMap<>();
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            at.put(shadowOf(alarm.operation).getSavedIntent().getData().getLastPathSegment(), alarm.getTriggerAtMs());
        }
        return at;
    }

    /** Starts the forecast stand-in once per JVM (the app keeps its first base URL). */
    public static void startForecastServer() throws IOException {
        if (System.getProperty("remind.forecast.url") == null) {
            System.setProperty("remind.forecast.url", ForecastServer.start(0).url());
        }
    }

    /** Makes bindService to CoreService connect to the app's own CoreService binder. */
    public static void bindCoreService() {
        Application app = RuntimeEnvironment.getApplication();
        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CoreService.class), service.onBind(new Intent()));
    }
}
