/*
 * Shared helpers of the dismiss tests. alarm builds a fixed, switched-on alarm with no weekdays,
 * and open turns the activity intent that a start method just fired into a running activity. field
 * and setField read and write private fields by reflection.
 */
package com.norsadex.remind.dismiss;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norsadex.remind.TestWait;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.core.bean.Date;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the dismiss tests: an alarm, opening the screen a start method asked for. */
class DismissTestSupport {

    /**
     * Every alarm rings at 7:30 with no weekdays, at volume 80 and with snooze duration code 3.
     * The id doubles as the key of the snooze count kept by AlarmUtil.
     */
    static Alarm alarm(String id, int dismissBy, int soundType, int snoozeTimes, int snoozeBy) {
        Alarm alarm = new Alarm();
        alarm.setId(id);
        alarm.setName("Wake up " + id);
        alarm.setDate(new Date(7, 30));
        alarm.setWeeks(new ArrayList<Integer>());
        alarm.setOpened(true);
        alarm.setSoundType(soundType);
        alarm.setRingtoneType(2);
        alarm.setVolume(80);
        alarm.setSnoozeTimes(snoozeTimes);
        alarm.setSnoozeDuration(3);
        alarm.setSnoozeBy(snoozeBy);
        alarm.setDismissBy(dismissBy);
        return alarm;
    }

    /** Builds the activity from the intent the app's start()/startPreview() just started
     * (the most recent one; ticks and onStop relaunch the screen without extras). */
    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the most recent started intent off the shadow's queue. If nothing was started or
        // the intent targets another screen, the test fails instead of building the wrong
        // activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        TestWait.started();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + screen.getSimpleName());
        }
        // setup runs the activity through create, start and resume, so the views exist when tests
        // look them up.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static Object field(Object target, String name) throws Exception {
        // Walks up the class chain, so a field declared in a superclass is found too;
        // NoSuchFieldException comes only when no class declares it.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    static void setField(Object target, String name, Object value) throws Exception {
        // Unlike field, looks only at the object's own class, not its superclasses.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
