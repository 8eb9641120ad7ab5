/*
 * Checks the rules that reject or limit note input: empty notes are not kept, past reminder dates
 * are refused, the list loads in pages of twenty, and a locked note opens only with the stored
 * password. setUp resets the database and marks notes initialized, so each list holds only the
 * notes a test saves through save. Screens are opened through NoteTestSupport, as in the other
 * note tests.
 */
package com.norsadex.remind.note;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.TestWait;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.storage.NoteRepository;
import com.norsadex.remind.note.view.NoteReminderDialog;
import com.norsadex.remind.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

import static com.norsadex.remind.TestWait.started;
import static com.norsadex.remind.note.NoteTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        freshState();
        // Keeps the placeholder note out of the list, so row counts equal the number of saved
        // notes.
        AlarmClockApplication.getPrefs().getNoteHasBeanInitialized().put(true);
    }

    /**
     * Saves straight to the repository with a chosen editTime, which sets list order: a larger
     * editTime shows nearer the top.
     */
    private static Note save(String id, String title, long editTime, boolean lock) {
        Note note = new Note();
        note.setId(id);
        note.setTitle(title);
        note.setContent("c");
        note.setEditTime(editTime);
        note.setLock(lock);
        new NoteRepository().save(note);
        return note;
    }

    @Test
    public void emptiedNoteIsDeletedAndEmptyNewNoteIsNotStored() {
        NoteEditActivity editor = openEditor(new Intent(app, NoteEditActivity.class));
        // Back on an untouched new note finishes without RESULT_OK, and nothing is stored.
        editor.findViewById(R.id.back_view).performClick();
        assertTrue(editor.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        editor = openEditor(new Intent(app, NoteEditActivity.class).putExtra("NOTE", save("n1", "t", 1, false)));
        // A title of only a space with empty content counts as empty, so back deletes the saved
        // note.
        type(editor, R.id.title_view, " ");
        type(editor, R.id.content_view, "");
        editor.findViewById(R.id.back_view).performClick();
        TestWait.until(() -> stored().isEmpty());
    }

    /** A date before today is refused; on 1 January the clock moves to a zone where it is another day. */
    @Test
    public void pastReminderDateIsRefused() {
        // Restored in finally because TimeZone.setDefault is JVM-wide and would carry into later
        // tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            for (String other : new String[]{"Etc/GMT+12", "Etc/GMT-14"}) {
                // On 1 January, yesterday falls in the previous year, which a month-and-day picker
                // cannot express. The loop moves to Etc/GMT+12, twelve hours behind UTC, and if
                // that is still day 1, to Etc/GMT-14, fourteen hours ahead.
                if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == 1) {
                    TimeZone.setDefault(TimeZone.getTimeZone(other));
                }
            }
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            NoteEditActivity editor = openEditor(new Intent(app, NoteEditActivity.class));
            editor.findViewById(R.id.reminder_view).performClick();
            NoteReminderDialog dialog = (NoteReminderDialog) ShadowDialog.getLatestDialog();
            // Takes Calendar's zero-based month and the day of month of yesterday.
            dialog.setSelectedDate(yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
            dialog.findViewById(R.id.ok_button).performClick();
            // OK keeps the dialog open and shows the note_reminder_date_out toast.
            assertTrue(dialog.isShowing());
            assertEquals(app.getString(R.string.note_reminder_date_out), ShadowToast.getTextOfLatestToast());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void listPagesTwentyNewestFirstThenMoreAtTheEnd() {
        // editTime equals i, so note 25 is newest and note 1 is oldest.
        for (int i = 1; i <= 25; i++) {
            save("n" + i, "note " + i, i, false);
        }
        ListView list = openNotes();
        TestWait.until(() -> list.getAdapter().getCount() == 20);
        assertEquals("note 25", row(list, 0).getTitle());
        // The scroll is simulated by calling the listener directly: first visible 12 plus 8
        // visible reaches the 20th item, the end of the loaded page, and going idle then loads the
        // remaining five.
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        scroll.onScroll(list, 12, 8, 20);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestWait.until(() -> list.getAdapter().getCount() == 25);
        // After the second page, the oldest note is at position 24.
        assertEquals("note 1", row(list, 24).getTitle());
    }

    @Test
    public void lockedNoteOpensOnlyWithTheRightPassword() {
        AlarmClockApplication.getPrefs().getNotePassword().put("abcd");
        save("n1", "secret", 1, true);
        ListView list = openNotes();
        // Tapping a locked note shows the password dialog rather than the editor.
        list.performItemClick(null, 0, 0);
        Dialog password = ShadowDialog.getLatestDialog();
        // A wrong password keeps the dialog open and starts nothing; the right one closes it and
        // opens the editor with note n1.
        type(password, "abce");
        password.findViewById(R.id.ok_view).performClick();
        assertTrue(password.isShowing());
        assertFalse(started().containsKey(NoteEditActivity.class.getName()));

        type(password, "abcd");
        password.findViewById(R.id.ok_view).performClick();
        assertFalse(password.isShowing());
        assertEquals("n1", ((Note) started().get(NoteEditActivity.class.getName()).getParcelableExtra("NOTE")).getId());
    }
}
