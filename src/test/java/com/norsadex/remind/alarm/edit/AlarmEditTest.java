/*
 * Drives the alarm editor, AlarmSettingsActivity, through its views and dialogs under Robolectric
 * and checks what it stores and schedules. Each test starts from a bound CoreService and an
 * emptied database. It opens the editor either from the main list or with a bare intent, then taps
 * rows, sets wheels and answers the latest dialog through small helpers. Saved alarms are read
 * back through AlarmDataSource. Their AlarmManager trigger times are compared with times worked
 * out by next, so the expected values depend on the current clock and the default time zone.
 */
package com.norsadex.remind.alarm.edit;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.TestWait;
import com.norsadex.remind.alarm.AlarmSettingsActivity;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmDataSource;
import com.norsadex.remind.alarm.manager.AlarmStore;
import com.norsadex.remind.alarm.view.AlarmSettingsSuccessDialog;
import com.norsadex.remind.alarm.view.wheel.WheelView;
import com.norsadex.remind.core.bean.Date;
import com.norsadex.remind.main.MainActivity;
import com.norsadex.remind.music.MusicCategoryActivity;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.view.CommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmEditTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity that openEditor opens; click, text and wheel all look views up in it, so each
     * test must open an editor before using them.
     */
    private AlarmSettingsActivity editor;

    /** Trigger time of the AlarmManager alarm set for the alarm with this id, -1 when none. */
    static long triggerOf(String id) {
        // Scans the alarms the shadow AlarmManager holds and returns the trigger time of the first
        // one whose saved intent's data URI ends in /alarm/ and the id. AlarmListTest imports this
        // too, and the tests check scheduling by comparing the result with zero.
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            // Alarms set without a PendingIntent have no saved intent to inspect, so they are
            // passed over.
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            // String.valueOf turns a missing data URI into the text null, which never ends with
            // the suffix, so such an alarm does not match.
            if (intent != null && String.valueOf(intent.getData()).endsWith("/alarm/" + id)) {
                return alarm.getTriggerAtMs();
            }
        }
        return -1;
    }

    /** The next time at hour:minute on one of the weekdays (Calendar.DAY_OF_WEEK values). */
    private static long next(int hour, int minute, Integer... days) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        // The calendar keeps today's date and only the time of day is replaced, so the first
        // candidate is today at hour:minute, with seconds and milliseconds zeroed to match a
        // whole-minute trigger.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Steps one day at a time until the candidate is strictly after now and falls on a listed
        // weekday. For example, on a Wednesday at 08:00 with 7, 30, MONDAY, today's 07:30 is
        // already past and Thursday to Sunday are not listed, so the result is the coming Monday
        // at 07:30. At least one day must be given, or the loop never ends.
        while (c.getTimeInMillis() <= now || !Arrays.asList(days).contains(c.get(Calendar.DAY_OF_WEEK))) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    /** Binds CoreService and empties the alarm store, whose database outlives a test. */
    public static void setUpStore() throws Exception {
        // AlarmListTest runs this same setup, so both classes start with CoreService bound and no
        // stored alarms.
        TestWait.bindCoreService();
        TestWait.freshDatabase();
    }

    @Before
    public void bind() throws Exception {
        setUpStore();
    }

    private void openEditor(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the helpers look them up.
        editor = Robolectric.buildActivity(AlarmSettingsActivity.class, intent).setup().get();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    private WheelView wheel(int id) {
        return (WheelView) editor.findViewById(id);
    }

    /** Taps the option at this index of the latest (radio) dialog. */
    private void choose(int index) {
        // The first of the three radio groups found in the latest dialog gets the tap, and nothing
        // happens if none is there. The index counts the group's direct children.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int id : new int[]{R.id.choice_radio_group, R.id.snooze_times_radio_group, R.id.sound_type_radio_group}) {
            RadioGroup group = root.findViewById(id);
            if (group != null) {
                group.getChildAt(index).performClick();
                return;
            }
        }
    }

    @Test
    public void addFromListStoresAndSchedulesNextMonday0730() {
        // Marking the default alarm as already made keeps the list from adding its own, so the
        // alarm saved here is the only stored one.
        AlarmClockApplication.getPrefs().getDefaultAlarmInitialized().put(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.add_alarm_view).performClick();
        // Robolectric records the editor start instead of launching it, so the test builds the
        // editor from that recorded intent.
        openEditor(shadowOf(app).getNextStartedActivity());
        // Wheel indices equal the values shown: index 7 is hour 7 and index 30 is minute 30, just
        // as the edit test below reads back 6 and 15 for 06:15.
        wheel(R.id.hour_picker_view).setSelectedIndex(7);
        wheel(R.id.minute_picker_view).setSelectedIndex(30);
        // Only Monday is picked; it is stored as Calendar.MONDAY, that is 2, in the weeks list
        // checked below.
        click(R.id.monday_view);
        click(R.id.name_layout);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name_edit_view)).setText("Work");
        // The name row opens a dialog whose text is set and then confirmed with its ok button
        // before the next row is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
        click(R.id.dismiss_alarm_by_layout);
        choose(2); // math problems
        click(R.id.done_view);

        // Saving finishes the editor; until keeps idling the main looper so that queued work runs
        // before the store is read.
        TestWait.until(() -> editor.isFinishing());
        List<Alarm> alarms = new AlarmDataSource().getAllAlarms();
        assertEquals(1, alarms.size());
        Alarm alarm = alarms.get(0);
        assertTrue(alarm.isOpened());
        assertEquals(Arrays.asList(2), alarm.getWeeks());
        assertEquals("Work", alarm.getName());
        // The third option of the dismiss dialog is stored as code 2, the code the edit test shows
        // as Solve math problems.
        assertEquals(2, alarm.getDismissBy());
        // The trigger time may be set after the editor finishes, so the test waits for one before
        // comparing it with the computed Monday 07:30.
        TestWait.until(() -> triggerOf(alarm.getId()) > 0);
        assertEquals(next(7, 30, Calendar.MONDAY), triggerOf(alarm.getId()));
        // After saving, the latest dialog is the success dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlarmSettingsSuccessDialog);
    }

    @Test
    public void editFromListShowsTheAlarmAndDoneReschedules() {
        // The alarm is saved before the list opens: 06:15 on Sunday and Saturday (Calendar values
        // 1 and 7), three snoozes, snooze code 4 and dismiss code 2.
        Alarm alarm = new Alarm();
        alarm.setDate(new Date(6, 15));
        alarm.setWeeks(new ArrayList<>(Arrays.asList(1, 7)));
        alarm.setName("Gym");
        alarm.setSnoozeTimes(3);
        alarm.setSnoozeDuration(4);
        alarm.setDismissBy(2);
        new AlarmStore().save(alarm);
        AlarmClockApplication.getPrefs().getDefaultAlarmInitialized().put(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.alarm_list_view);
        // The list loads its rows in the background, so the click waits until the one stored alarm
        // is shown.
        TestWait.until(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        openEditor(shadowOf(app).getNextStartedActivity());

        assertEquals(6, wheel(R.id.hour_picker_view).getSelectedIndex());
        assertEquals(15, wheel(R.id.minute_picker_view).getSelectedIndex());
        assertEquals("Gym", text(R.id.name_view));
        assertEquals("3 times", text(R.id.snooze_times_view));
        // Snooze duration code 4 is shown as 10 minutes, matching the fourth option in the snooze
        // test below.
        assertEquals("10 minutes", text(R.id.snooze_duration_view));
        assertEquals("Solve math problems", text(R.id.dismiss_alarm_by_view));
        // A selected weekday is drawn in the white color; Saturday is selected because 7 is in the
        // stored weeks.
        assertEquals(ContextCompat.getColor(editor, R.color.white_color), ((TextView) editor.findViewById(R.id.saturday_view)).getCurrentTextColor());

        wheel(R.id.minute_picker_view).setSelectedIndex(45);
        click(R.id.done_view);
        // The finish and the new trigger are waited for together, since the alarm is set again for
        // the next Sunday or Saturday at 06:45 after Done.
        TestWait.until(() -> editor.isFinishing() && triggerOf(alarm.getId()) == next(6, 45, Calendar.SUNDAY, Calendar.SATURDAY));
        List<Alarm> alarms = new AlarmDataSource().getAllAlarms();
        // Editing updates the existing row rather than adding a second one.
        assertEquals(1, alarms.size());
        assertEquals(45, alarms.get(0).getDate().getMinute());
        assertEquals("Gym", alarms.get(0).getName());
    }

    @Test
    public void soundTypesVolumeAndPreview() {
        // A bare intent opens the editor for a new alarm without going through the list.
        openEditor(new Intent(app, AlarmSettingsActivity.class));
        click(R.id.sound_type_layout);
        choose(1); // vibrate
        // Choosing vibrate hides both the sound name row and the volume row.
        assertEquals(View.GONE, editor.findViewById(R.id.sound_type_name_layout).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.volume_layout).getVisibility());

        click(R.id.sound_type_layout);
        choose(0); // ringtone: the ten names follow
        // The ringtone option opens a second dialog that lists ten names in the same radio group
        // id, which the next choose taps.
        assertEquals(10, ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.choice_radio_group)).getChildCount());
        choose(7);
        assertEquals("Ring", text(R.id.sound_type_name_value_view));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.volume_layout).getVisibility());
        // A ringtone's volume reads 75 before it is changed.
        assertEquals("75", text(R.id.volume_view));

        click(R.id.volume_layout);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.volume_seek_bar)).setProgress(40);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
        assertEquals("40", text(R.id.volume_view));

        click(R.id.sound_type_layout);
        choose(2); // music, committed only when the picker returns one
        // Choosing music starts the picker for a result, and until a result arrives the row still
        // reads Ringtone.
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MusicCategoryActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("Ringtone", text(R.id.sound_type_view));
        Music music = new Music();
        music.setName("Morning");
        music.setFilePath("/music/morning.mp3");
        // The result carries the chosen music under SELECTED_MUSIC; once it arrives, the type, the
        // name and a volume of 45 are shown.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("SELECTED_MUSIC", music));
        assertEquals("Music", text(R.id.sound_type_view));
        assertEquals("Morning", text(R.id.sound_type_name_value_view));
        assertEquals("45", text(R.id.volume_view));

        // Ringtone chosen but its list cancelled: picking music again from the name row keeps music.
        click(R.id.sound_type_layout);
        choose(0);
        // Cancelling the ringtone list leaves the sound type at music, so the name row opens the
        // music picker again.
        ShadowDialog.getLatestDialog().cancel();
        click(R.id.sound_type_name_layout);
        picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The same Music object is renamed and returned, so only the name differs between the two
        // results.
        music.setName("Evening");
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("SELECTED_MUSIC", music));
        assertEquals("Music", text(R.id.sound_type_view));
        assertEquals("Evening", text(R.id.sound_type_name_value_view));

        // Preview starts the slide-on-screen dismiss screen for this new alarm, which was given no
        // dismiss choice.
        click(R.id.preview_view);
        assertEquals("com.norsadex.remind.alarm.dismiss.SlideOnScreenDismissActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weekdayStylesFollowTaps() {
        openEditor(new Intent(app, AlarmSettingsActivity.class));
        TextView monday = editor.findViewById(R.id.monday_view);
        // Each tap flips the weekday: selected shows the white color, deselected the translucent
        // white.
        click(R.id.monday_view);
        assertEquals(ContextCompat.getColor(editor, R.color.white_color), monday.getCurrentTextColor());
        click(R.id.monday_view);
        assertEquals(ContextCompat.getColor(editor, R.color.white_translucent_color), monday.getCurrentTextColor());
    }

    @Test
    public void snoozeDurationRowHiddenWhileSnoozeTimesIsZero() {
        openEditor(new Intent(app, AlarmSettingsActivity.class));
        // A new alarm has zero snoozes, so the duration row starts hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.snooze_duration_layout).getVisibility());
        click(R.id.snooze_times_layout);
        // Snooze-times options count from zero, so index 2 is two times.
        choose(2);
        assertEquals("2 times", text(R.id.snooze_times_view));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.snooze_duration_layout).getVisibility());
        click(R.id.snooze_duration_layout);
        choose(3); // codes run from 1: the fourth is 10 minutes
        assertEquals("10 minutes", text(R.id.snooze_duration_view));
        click(R.id.snooze_times_layout);
        // Going back to zero snoozes hides the duration row again.
        choose(0);
        assertEquals(View.GONE, editor.findViewById(R.id.snooze_duration_layout).getVisibility());
    }

    @Test
    public void backAsksOnlyAfterAChange() {
        openEditor(new Intent(app, AlarmSettingsActivity.class));
        // With nothing changed, back finishes the editor at once.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());

        openEditor(new Intent(app, AlarmSettingsActivity.class));
        // Toggling a weekday counts as a change, so back now shows a confirm dialog instead of
        // finishing.
        click(R.id.tuesday_view);
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave without saving the changes?", ((TextView) dialog.findViewById(R.id.message_view)).getText().toString());
        // Confirming leaves without saving.
        dialog.findViewById(R.id.ok_view).performClick();
        assertTrue(editor.isFinishing());
    }
}
