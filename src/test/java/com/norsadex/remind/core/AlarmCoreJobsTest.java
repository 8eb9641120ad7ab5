/*
 * Each test drives one background path of the app directly, with no activity on screen: running
 * the Application start again as the main process, firing a scheduled PendingIntent, sending
 * BOOT_COMPLETED, or running the tasks that start or stop KeepService. State is seeded through
 * AlarmStore, AlarmDataSource and ReminderRepository. Outcomes are read from the shadows of the
 * Application, the AlarmManager and the JobScheduler.
 */
package com.norsadex.remind.core;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.TestWait;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmDataSource;
import com.norsadex.remind.alarm.dismiss.ShakingDeviceDismissActivity;
import com.norsadex.remind.alarm.edit.AlarmTaskRunner;
import com.norsadex.remind.alarm.manager.AlarmStore;
import com.norsadex.remind.alarm.task.NextAlarmNotifyTask;
import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.core.alarm.JobScheduleHelper;
import com.norsadex.remind.core.bean.Date;
import com.norsadex.remind.core.service.CoreService;
import com.norsadex.remind.core.service.KeepService;
import com.norsadex.remind.note.bean.Reminder;
import com.norsadex.remind.note.storage.ReminderRepository;
import com.norsadex.remind.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm core without a screen: the app start, a fired alarm reaching its dismiss screen, alarms
 * and reminders set again after a reboot, the next-alarm notification.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmCoreJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Only the database is reset; no test here binds CoreService.
        TestWait.freshDatabase();
    }

    /**
     * Builds an unsaved alarm at hour:minute without setting weekdays, with snooze duration code 4
     * and the given dismiss code.
     */
    static Alarm alarm(boolean opened, int hour, int minute, int dismissBy) {
        Alarm alarm = new Alarm();
        alarm.setOpened(opened);
        alarm.setDate(new Date(hour, minute));
        alarm.setSnoozeDuration(4);
        alarm.setDismissBy(dismissBy);
        return alarm;
    }

    private ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void appStartInMainProcessStartsCoreServiceAndJob() throws Exception {
        // Runs onCreate again as the main process; the assertions expect it to have started
        // CoreService, stored a startup time and scheduled a JobScheduleHelper job.
        TestWait.startAsMainProcess();
        assertEquals(CoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(AlarmClockApplication.getPrefs().getAppStartUpOrRatingDialogShowTime().get() > 0);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(JobScheduleHelper.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
    }

    @Test
    public void firedAlarmOpensTheDismissScreenItNames() throws Exception {
        // Dismiss code 1 is expected to select the shaking dismiss screen.
        Alarm alarm = alarm(true, 9, 0, 1);
        alarm.computeEndDate();
        // The alarm is scheduled directly without being stored, and the test then finds the same
        // id in the started screen's ALARM extra.
        new com.norsadex.remind.alarm.manager.AlarmScheduler().schedule(alarm);
        // Sending the PendingIntent stands in for the AlarmManager firing at the trigger time, and
        // idling the main looper lets the delivered work run.
        alarmManager().getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShakingDeviceDismissActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(alarm.getId(), ((Alarm) started.getParcelableExtra("ALARM")).getId());
    }

    /** After a reboot the AlarmManager holds nothing: BOOT_COMPLETED sets the stored ones again. */
    @Test
    public void bootPutsOpenedAlarmsAndRemindersBack() {
        Alarm first = alarm(true, 6, 0, 0);
        Alarm second = alarm(true, 22, 45, 0);
        new AlarmStore().save(first);
        new AlarmStore().save(second);
        Reminder reminder = new Reminder();
        reminder.setId("r1");
        reminder.setNoteId("n1");
        reminder.setDate(new Date(2030, 0, 1, 9, 0, 0, 0));
        new ReminderRepository().insert(reminder);
        // Saving alone leaves the AlarmManager empty here, which is the state after a reboot.
        assertTrue(alarmManager().getScheduledAlarms().isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        long now = System.currentTimeMillis();
        // Keys are the last path segment of each alarm's data URI, so the alarms appear under
        // their ids and the reminder under r1.
        Map<String, Long> at = TestWait.scheduledAlarms();
        assertEquals(3, at.size());
        for (Alarm alarm : new Alarm[]{first, second}) {
            long next = new AlarmDataSource().getAlarm(alarm.getId()).getStartTime();
            assertEquals(next, (long) at.get(alarm.getId()));
            // With no weekdays set, each daily time must fall within the next 24 hours; the
            // expected time is read back from the store after the boot handling.
            assertTrue(next > now && next <= now + 24 * 3600 * 1000L);
        }
        assertEquals(reminder.getStartTime(), (long) at.get("r1"));
    }

    @Test
    public void nextAlarmNotificationShowsFirstOpenedAlarm() {
        new AlarmStore().save(alarm(false, 6, 0, 0));
        new AlarmStore().save(alarm(true, 8, 5, 0));
        // AlarmTaskRunner starts KeepService in the background, so the test waits for that start.
        new AlarmTaskRunner().run();
        Intent[] started = new Intent[1];
        TestWait.until(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(KeepService.class.getName(), started[0].getComponent().getClassName());

        // The service is built with the recorded intent and given one start command, which posts
        // the foreground notification checked below.
        KeepService keep = Robolectric.buildService(KeepService.class, started[0]).create().startCommand(0, 1).get();
        Notification notification = shadowOf(keep).getLastForegroundNotification();
        // The switched-off 06:00 alarm is skipped, so the text names 08:05.
        assertEquals(app.getString(R.string.notification_next_alarm, "08:05"),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void nextAlarmNotificationRemovedWhenDisabled() {
        new AlarmStore().save(alarm(true, 8, 5, 0));
        AlarmClockApplication.getPrefs().getNotificationDisabled().put(true);
        boolean[] done = new boolean[1];
        NextAlarmNotifyTask task = new NextAlarmNotifyTask();
        // The success callback setting the flag is the only signal that the background task has
        // ended.
        task.setCallbackListener(new BaseAsyncTask.BaseCallbackListener<Boolean>() {
            @Override public void onStart() { }
            @Override public void onSuccess(Boolean result) { done[0] = true; }
            @Override public void onFailure() { }
        });
        task.executeTask();
        TestWait.until(() -> done[0]);
        // With notifications disabled, the task stops KeepService and starts nothing.
        assertEquals(KeepService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
