/*
 * Exercises the alarm list in MainActivity: the default alarm made on first open, switching alarms
 * on and off, copying, deleting, and the handling of an alarm whose time has passed. Row actions
 * go through the adapter's own row views and the list's long-click listener. Results are checked
 * in three places: the stored rows, the AlarmManager trigger times found by
 * AlarmEditTest.triggerOf, and the text carried by the next-alarm service intents.
 */
package com.norsadex.remind.alarm.edit;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.TestWait;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmDataSource;
import com.norsadex.remind.core.bean.Date;
import com.norsadex.remind.main.MainActivity;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.view.CommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.norsadex.remind.alarm.edit.AlarmEditTest.triggerOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openList; every row helper acts on it.
     */
    private ListView list;

    @Before
    public void bind() throws Exception {
        AlarmEditTest.setUpStore();
    }

    private MainActivity openList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.alarm_list_view);
        return main;
    }

    private List<Alarm> stored() {
        return new AlarmDataSource().getAllAlarms();
    }

    /** Clicks a view of the given row, as bound by the list's adapter. */
    private void click(int position, int id) {
        // getView with no recycled view binds a fresh row for that position, and the listeners the
        // adapter sets on it act on the item there, so no layout pass is needed.
        list.getAdapter().getView(position, null, list).findViewById(id).performClick();
    }

    private void longPress(int position) {
        // The listener is called directly, with no row view, as a long press on that row would
        // call it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    private String lastNextAlarmText() {
        String text = null;
        // Drains every service start recorded so far and returns the CONTENT extra of the last
        // one, or null when none was started; draining also clears older starts before the next
        // call.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            text = i.getStringExtra("CONTENT");
        }
        return text;
    }

    @Test
    public void defaultAlarmThenSwitchCopyAndDelete() {
        MainActivity main = openList();
        // On a fresh database the list adds one default alarm by itself.
        TestWait.until(() -> list.getAdapter().getCount() == 1);
        main.onBackPressed(); // an alarm exists: no add-alarm prompt
        assertTrue(main.isFinishing());
        String id = ((Alarm) list.getAdapter().getItem(0)).getId();
        assertTrue(triggerOf(id) < 0); // the default alarm starts switched off
        // Called only to discard the service starts made while the list opened.
        lastNextAlarmText();

        click(0, R.id.switch_view); // on
        TestWait.until(() -> stored().get(0).isOpened() && triggerOf(id) > 0);
        String[] text = new String[1];
        // The text arrives with a later service start, so the loop waits until one carries it; the
        // array lets the lambda hand it back.
        TestWait.until(() -> (text[0] = lastNextAlarmText()) != null);
        assertEquals("Next alarm at 07:00", text[0]);
        TestWait.until(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.count_down_view).getVisibility() == View.VISIBLE);
        click(0, R.id.switch_view); // off
        TestWait.until(() -> !stored().get(0).isOpened() && triggerOf(id) < 0);

        longPress(0);
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.operate_layout).getVisibility());
        click(0, R.id.copy_view); // the copy of a switched-off alarm stays silent
        // Both the list and the store must show two rows before the copies are checked.
        TestWait.until(() -> list.getAdapter().getCount() == 2 && stored().size() == 2);
        for (Alarm copy : stored()) {
            assertTrue(triggerOf(copy.getId()) < 0);
        }
        Alarm first = (Alarm) list.getAdapter().getItem(0);
        click(0, R.id.switch_view); // on, then its copy rings too
        // The stored row moves on update, so wait for the reloaded list and find the alarm in it.
        TestWait.until(() -> triggerOf(first.getId()) > 0
                && list.getAdapter().getItem(0) != first && list.getAdapter().getItem(1) != first);
        // The switched-on alarm is found by id because its position may change after the update.
        int on = first.getId().equals(((Alarm) list.getAdapter().getItem(0)).getId()) ? 0 : 1;
        longPress(on);
        click(on, R.id.copy_view);
        TestWait.until(() -> list.getAdapter().getCount() == 3);
        // Of the three alarms, only the switched-on one and its copy should be scheduled.
        int ringing = 0;
        for (Alarm copy : stored()) {
            ringing += triggerOf(copy.getId()) > 0 ? 1 : 0;
        }
        assertEquals(2, ringing);

        // Each pass deletes the top row; count waits for 2, then 1, then 0 rows.
        for (int left = 2; left >= 0; left--) {
            longPress(0);
            click(0, R.id.delete_view);
            final int count = left;
            TestWait.until(() -> list.getAdapter().getCount() == count);
        }
        // With every row gone, the data source returns null rather than an empty list.
        TestWait.until(() -> stored() == null);
        assertTrue(triggerOf(id) < 0);
    }

    @Test
    public void missedAlarmIsRescheduledAndReported() {
        // The default-alarm flag is set so that the stored missed alarm is the only row.
        AlarmClockApplication.getPrefs().getDefaultAlarmInitialized().put(true);
        Alarm missed = new Alarm();
        // An opened alarm dated in the past stands for one that should already have rung.
        missed.setDate(new Date(2020, 0, 1, 7, 0, 0, 0));
        missed.setOpened(true);
        new AlarmDataSource().insertAlarm(missed);

        openList();
        // Opening the list moves the alarm to a future time and schedules it there; the alarm is
        // then reported in a dialog titled Missed alarm.
        TestWait.until(() -> triggerOf(missed.getId()) > System.currentTimeMillis());
        assertTrue(stored().get(0).getDate().getEndTime() > System.currentTimeMillis());
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("Missed alarm", ((TextView) dialog.findViewById(R.id.title_view)).getText().toString());
    }
}
