/*
 * Exercises the main screen through Robolectric: tab switching, the settings and upgrade buttons,
 * and the back-press prompt when no alarm exists. It also covers launch extras with the one-time
 * shortcut, the permission request and the rating prompt. Each test builds MainActivity fresh with
 * open and first sets app preferences to pick the branch under test. Outcomes are read from
 * started activities, dialogs and sent broadcasts.
 */
package com.norsadex.remind.main;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.TestWait;
import com.norsadex.remind.alarm.AlarmSettingsActivity;
import com.norsadex.remind.alarm.edit.AlarmEditTest;
import com.norsadex.remind.analytics.AlarmAnalytics;
import com.norsadex.remind.main.view.ProDialog;
import com.norsadex.remind.note.NoteEditActivity;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.settings.SettingsActivity;
import com.norsadex.remind.view.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.norsadex.remind.TestWait.started;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = AlarmClockApplication.getPrefs();

    /**
     * setup runs the activity to resumed. A null intent is allowed and gives the plain launch.
     */
    private MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void tabsSwitchPagesWithTitleAndSelectedTab() {
        MainActivity main = open(null);
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        TextView title = main.findViewById(R.id.title_view);
        // Colour of the selected tab; the unselected tab must have a transparent (0) ColorDrawable
        // background.
        int selected = ContextCompat.getColor(main, R.color.main_tab_selected_color);
        assertEquals("Remind", title.getText().toString());

        main.findViewById(R.id.note_view).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Notes", title.getText().toString());
        assertEquals(selected, ((ColorDrawable) main.findViewById(R.id.note_view).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) main.findViewById(R.id.alarm_view).getBackground()).getColor());

        pager.setCurrentItem(0); // where a swipe ends
        assertEquals("Remind", title.getText().toString());
        assertEquals(selected, ((ColorDrawable) main.findViewById(R.id.alarm_view).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) main.findViewById(R.id.note_view).getBackground()).getColor());
    }

    @Test
    public void settingsAndProButtons() {
        MainActivity main = open(null);
        started();
        main.findViewById(R.id.settings_view).performClick();
        assertEquals(Collections.singleton(SettingsActivity.class.getName()), started().keySet());

        main.findViewById(R.id.pro_view).performClick();
        // The upgrade dialog is the latest one shown. Its OK closes it and opens the store page
        // for the pro package.
        ProDialog pro = (ProDialog) ShadowDialog.getLatestDialog();
        pro.findViewById(R.id.ok_view).performClick();
        assertFalse(pro.isShowing());
        assertEquals("market://details?id=com.norsadex.remind.pro", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void firstBackWithoutAlarmsAsksOnceAndConfirmOpensEditor() throws Exception {
        AlarmEditTest.setUpStore();
        prefs.getDefaultAlarmInitialized().put(true); // no default alarm: the store stays empty
        MainActivity main = open(null);
        // Waits until the alarm check reports none, because the back press prompts only in that
        // case.
        TestWait.until(() -> !AlarmAnalytics.hasAlarms());
        started();
        main.onBackPressed();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.no_alarm_exist), ((TextView) dialog.findViewById(R.id.message_view)).getText().toString());
        // Confirming opens the alarm editor and keeps the main screen open.
        dialog.findViewById(R.id.ok_view).performClick();
        assertEquals(Collections.singleton(AlarmSettingsActivity.class.getName()), started().keySet());
        assertFalse(main.isFinishing());

        // The prompt is shown only once: a second back finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void launchIntentsShortcutAndDraft() {
        // A non-empty kept title is the draft that makes the main screen reopen the note editor
        // and then clear it.
        prefs.getNoteEditTitle().put("Shopping");
        // FROM 3 is expected to select the notes page, at index 1.
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra("FROM", 3));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        // the kept draft reopens the note editor once
        assertTrue(started().containsKey(NoteEditActivity.class.getName()));
        assertEquals("", prefs.getNoteEditTitle().get());
        // the Notes shortcut is offered on the first start only, and opens the note page
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(3, target.getIntExtra("FROM", -1));
        // A second start sends no further broadcast, so the count stays at 1.
        open(null);
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void startAsksForThePermissionList() {
        // The request is made at start; the last one must list exactly these three permissions, in
        // this order.
        MainActivity main = open(null);
        assertEquals(Arrays.asList("android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE"),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void ratingPromptAfterIntervalOpensStoreAndCounts() {
        // A last-shown time 4 days back counts as past the interval, so opening shows the rating
        // prompt.
        prefs.getAppStartUpOrRatingDialogShowTime().put(System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
        open(null);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        // OK opens the store page and raises the shown count to 1.
        dialog.findViewById(R.id.ok_view).performClick();
        assertEquals("market://details?id=com.norsadex.remind.pro", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(1, (int) prefs.getRatingDialogShowCount().get());
        // asked again only after another interval
        open(null);
        // Right after a prompt a new start shows no dialog, so the latest dialog is still the
        // first one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
