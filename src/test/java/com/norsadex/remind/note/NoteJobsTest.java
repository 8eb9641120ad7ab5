/*
 * Runs the note features end to end under Robolectric: the notes list on the main screen, the
 * editor, the theme picker, reminders with their alarm and notification, the row menu, and the
 * draft kept when the home key is pressed. Each test starts from freshState and uses
 * NoteTestSupport's helpers. openNotes keeps the main screen's controller in the shared static
 * main, which resume and the row menu read. Results are checked in the UI and in the repository
 * through stored(), waiting with TestWait.until because saves and list reloads are not immediate.
 * Screens are chained by replaying the intent one activity started into the next.
 */
package com.norsadex.remind.note;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.TestWait;
import com.norsadex.remind.ad.admob.bean.AdmobNote;
import com.norsadex.remind.main.MainActivity;
import com.norsadex.remind.note.adapter.NoteListAdapter;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.storage.NoteRepository;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.settings.NotePasswordActivity;
import com.norsadex.remind.theme.ThemeActivity;
import com.norsadex.remind.theme.bean.Theme;
import com.norsadex.remind.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import static com.norsadex.remind.TestWait.started;
import static com.norsadex.remind.note.NoteTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteJobsTest {
    /**
     * The test's application, used for strings, system services and reading the activities it
     * starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before any screen opens, since every screen here reads notes from the database that
        // freshState resets.
        freshState();
    }

    @Test
    public void listShowsPlaceholderThenAddedNoteFirst() {
        // On an empty store the list shows a single placeholder note titled with note_empty_title.
        ListView list = openNotes();
        assertEquals(app.getString(R.string.note_empty_title), row(list, 0).getTitle());

        // Add note starts the editor. Pressing back with a title and content saves the note and
        // finishes the editor.
        main.get().findViewById(R.id.add_note_view).performClick();
        NoteEditActivity editor = openEditor(shadowOf(main.get()).getNextStartedActivity());
        type(editor, R.id.title_view, "Shopping");
        type(editor, R.id.content_view, "milk");
        editor.findViewById(R.id.back_view).performClick();
        assertTrue(editor.isFinishing());

        // Two notes are stored, the placeholder and the new one; the list shows the new note only
        // after resume, and shows it first.
        TestWait.until(() -> stored().size() == 2);
        resume();
        TestWait.until(() -> list.getAdapter().getCount() == 2 && "Shopping".equals(row(list, 0).getTitle()));
        assertEquals("milk", row(list, 0).getContent());

        // An ad item among the notes gets an empty row of its own.
        ((NoteListAdapter) list.getAdapter()).appendNotes(java.util.Collections.singletonList(new AdmobNote()));
        TestWait.until(() -> list.getChildCount() == 3);
    }

    @Test
    public void colourAndPickedThemeAreSaved() {
        NoteEditActivity editor = openEditor(new Intent(app, NoteEditActivity.class));
        type(editor, R.id.title_view, "Colours");
        // The third colour swatch stores the note_edit_color_three colour on the note when the
        // editor closes.
        editor.findViewById(R.id.color_three_view).performClick();
        editor.findViewById(R.id.back_view).performClick();
        TestWait.until(() -> stored().size() == 1);
        assertEquals(CommonUtils.getColor(R.color.note_edit_color_three), stored().get(0).getColor());

        // Reopening the saved note, the theme button starts ThemeActivity for result; its intent
        // is replayed so the test can join picker and editor by hand.
        Intent withNote = new Intent(app, NoteEditActivity.class).putExtra("NOTE", stored().get(0));
        editor = openEditor(withNote);
        editor.findViewById(R.id.theme_view).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        ThemeActivity picker = Robolectric.buildActivity(ThemeActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.theme_grid_view);
        TestWait.until(() -> grid.getAdapter().getCount() == 7);
        // Item 2 of the seven themes has id theme_2. The editor takes it from the result and, on
        // back, returns RESULT_OK and stores it on the note.
        grid.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        editor.findViewById(R.id.back_view).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        TestWait.until(() -> stored().get(0).getTheme() != null);
        Theme theme = stored().get(0).getTheme();
        assertEquals("theme_2", theme.getId());

        // The picker marks the note's current theme.
        picker = Robolectric.buildActivity(ThemeActivity.class,
                new Intent(app, ThemeActivity.class).putExtra("THEME", theme)).setup().get();
        GridView again = picker.findViewById(R.id.theme_grid_view);
        TestWait.until(() -> again.getAdapter().getCount() == 7);
        assertTrue(((Theme) again.getAdapter().getItem(2)).isSelected());
        assertTrue(!((Theme) again.getAdapter().getItem(0)).isSelected());
    }

    @Test
    public void reminderFiresNotificationWhoseTapOpensTheNote() throws Exception {
        NoteEditActivity editor = openEditor(new Intent(app, NoteEditActivity.class));
        type(editor, R.id.title_view, "Dentist");
        editor.findViewById(R.id.reminder_view).performClick();
        // OK with the dialog's default date, today, sets a reminder whose alarm time is later than
        // now.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick(); // today
        editor.findViewById(R.id.back_view).performClick();

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Saving schedules exactly one alarm, which the test fires directly through its
        // PendingIntent.
        TestWait.until(() -> shadowOf(am).getScheduledAlarms().size() == 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getScheduledAlarms().get(0);
        String noteId = stored().get(0).getId();
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // Sending the alarm's operation and draining the looper posts notification 10005, titled
        // with the note's title.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(10005);
        assertEquals("Dentist", n.extras.getString(Notification.EXTRA_TITLE));

        // The notification opens MainActivity, which then starts the editor for the same note and
        // removes the notification.
        n.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        Intent open = started().get(NoteEditActivity.class.getName());
        assertEquals(noteId, ((Note) open.getParcelableExtra("NOTE")).getId());
        assertNull(shadowOf(nm).getNotification(10005));

        // Deleting the reminder in the editor cancels its alarm when the note is saved.
        editor = openEditor(open);
        editor.findViewById(R.id.reminder_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_button).performClick();
        type(editor, R.id.content_view, "moved");
        editor.findViewById(R.id.back_view).performClick();
        TestWait.until(() -> shadowOf(am).getScheduledAlarms().isEmpty());
    }

    @Test
    public void rowMenuLocksSharesAndDeletes() {
        // With this flag set, no placeholder note joins the one saved here, which is why deleting
        // it later leaves the list empty.
        AlarmClockApplication.getPrefs().getNoteHasBeanInitialized().put(true);
        Note note = new Note();
        note.setId("n1");
        note.setTitle("Plan");
        note.setContent("Buy milk");
        new NoteRepository().save(note);
        ListView list = openNotes();

        // With no password stored yet, lock starts NotePasswordActivity for result. The test
        // stores the password itself and returns RESULT_OK, and the note then shows as locked in
        // storage and in the list.
        moreMenu(list).findViewById(R.id.lock_layout).performClick();
        Intent setPassword = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(NotePasswordActivity.class.getName(), setPassword.getComponent().getClassName());
        AlarmClockApplication.getPrefs().getNotePassword().put("abcd");
        shadowOf(main.get()).receiveResult(setPassword, Activity.RESULT_OK, null);
        TestWait.until(() -> stored().get(0).isLock() && row(list, 0).isLock());

        // Later locks ask for the password instead (the note is unlocked again first).
        new NoteRepository().unlockAll();
        // resume reloads the list so the row reflects the unlock.
        resume();
        TestWait.until(() -> !row(list, 0).isLock());
        moreMenu(list).findViewById(R.id.lock_layout).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        // Entering the stored password and pressing OK locks the note again in storage.
        type(password, "abcd");
        password.findViewById(R.id.ok_view).performClick();
        TestWait.until(() -> stored().get(0).isLock());

        // Share starts a chooser wrapping an ACTION_SEND intent, with the title as subject and the
        // content as text.
        moreMenu(list).findViewById(R.id.share_layout).performClick();
        Intent chooser = shadowOf(main.get()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Plan", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Buy milk", send.getStringExtra(Intent.EXTRA_TEXT));

        // Delete asks for confirmation; after OK both the store and the list are empty.
        moreMenu(list).findViewById(R.id.delete_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
        TestWait.until(() -> stored().isEmpty() && list.getAdapter().getCount() == 0);
    }

    @Test
    public void homeKeepsDraftThatTheMainScreenReopens() {
        NoteEditActivity editor = openEditor(new Intent(app, NoteEditActivity.class));
        type(editor, R.id.title_view, "Draft");
        type(editor, R.id.content_view, "unfinished");
        // CLOSE_SYSTEM_DIALOGS is the broadcast sent when the home key is pressed; the open editor
        // keeps its text as a draft when it arrives.
        app.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        shadowOf(Looper.getMainLooper()).idle();

        // A new main screen starts the editor by itself, with the draft's title and content filled
        // in.
        Robolectric.buildActivity(MainActivity.class).setup();
        NoteEditActivity again = openEditor(started().get(NoteEditActivity.class.getName()));
        assertEquals("Draft", text(again, R.id.title_view));
        assertEquals("unfinished", text(again, R.id.content_view));
    }

    /**
     * Builds a new view for row 0 rather than reading a laid-out child, then clicks its more
     * button, so the menu always acts on the first note.
     */
    private Dialog moreMenu(ListView list) {
        list.getAdapter().getView(0, null, list).findViewById(R.id.more_view).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        return menu;
    }
}
