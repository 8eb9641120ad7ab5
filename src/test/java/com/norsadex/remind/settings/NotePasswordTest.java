/*
 * Robolectric tests for the note password screen and its remove dialog. Helpers open a fresh
 * activity, type into an EditText by id and read the stored password from preferences. The confirm
 * button enables only when the new password has at least four characters and matches its
 * confirmation. When a password is already stored, the current-password field must also match it.
 * Removal goes through the menu to a second dialog: a wrong entry keeps the dialog open, while the
 * right one empties the stored password and unlocks notes in the background.
 */
package com.norsadex.remind.settings;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.TestWait;
import com.norsadex.remind.database.DatabaseManager;
import com.norsadex.remind.database.entity.NoteEntity;
import com.norsadex.remind.database.entity.NoteEntityDao;
import com.norsadex.remind.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotePasswordTest {

    /**
     * Each call builds a new activity. The stored password must be set before this call for the
     * screen to start in change mode.
     */
    private NotePasswordActivity open() {
        return Robolectric.buildActivity(NotePasswordActivity.class).setup().get();
    }

    /**
     * Replaces the whole text of the field, so the button state is re-evaluated against the new
     * value.
     */
    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String stored() {
        return AlarmClockApplication.getPrefs().getNotePassword().get();
    }

    @Test
    public void setPasswordTwiceStoresIt() {
        NotePasswordActivity activity = open();
        // No password is stored here, so only the new and confirm fields matter.
        type(activity, R.id.new_password_view, "abcd");
        type(activity, R.id.confirm_password_view, "abcd");
        activity.findViewById(R.id.confirm_view).performClick();
        assertEquals("abcd", stored());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changeNeedsTheCurrentPassword() {
        // With "abcd" stored, the wrong current entry "abce" keeps confirm disabled. Typing "abcd"
        // enables it and the new password replaces the old one.
        AlarmClockApplication.getPrefs().getNotePassword().put("abcd");
        NotePasswordActivity activity = open();
        type(activity, R.id.new_password_view, "wxyz");
        type(activity, R.id.confirm_password_view, "wxyz");
        type(activity, R.id.current_password_view, "abce");
        assertFalse(activity.findViewById(R.id.confirm_view).isEnabled());
        type(activity, R.id.current_password_view, "abcd");
        activity.findViewById(R.id.confirm_view).performClick();
        assertEquals("wxyz", stored());
    }

    @Test
    public void newPasswordTooShortOrNotMatchingIsRefused() {
        NotePasswordActivity activity = open();
        // Three characters are refused even when both fields match. Four matching characters are
        // accepted, and four that differ by one are refused.
        type(activity, R.id.new_password_view, "abc");
        type(activity, R.id.confirm_password_view, "abc");
        assertFalse(activity.findViewById(R.id.confirm_view).isEnabled());
        type(activity, R.id.new_password_view, "abcd");
        type(activity, R.id.confirm_password_view, "abce");
        assertFalse(activity.findViewById(R.id.confirm_view).isEnabled());
        type(activity, R.id.confirm_password_view, "abcd");
        assertTrue(activity.findViewById(R.id.confirm_view).isEnabled());
    }

    @Test
    public void removeWithWrongThenRightPasswordClearsItAndUnlocksNotes() {
        AlarmClockApplication.getPrefs().getNotePassword().put("abcd");
        final NoteEntityDao dao = DatabaseManager.getInstance().getNoteDao();
        // Inserts one note. The final wait expects no note with lock set to true to remain after
        // removal.
        dao.insert(new NoteEntity("n1", "title", "content", 1L, 1L, true, 0, "content", null));
        NotePasswordActivity activity = open();

        // The menu is one dialog. Remove then opens a second one, which getLatestDialog returns.
        activity.findViewById(R.id.more_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_view).performClick();
        Dialog remove = ShadowDialog.getLatestDialog();
        ((EditText) remove.findViewById(R.id.password_view)).setText("abce");
        // The wrong password leaves the stored value unchanged and the dialog still showing.
        remove.findViewById(R.id.ok_view).performClick();
        assertEquals("abcd", stored());
        assertTrue(remove.isShowing());

        ((EditText) remove.findViewById(R.id.password_view)).setText("abcd");
        remove.findViewById(R.id.ok_view).performClick();
        // The right password sets the stored value to "" and finishes the screen.
        assertEquals("", stored());
        assertTrue(activity.isFinishing());
        // Unlocking the notes is not finished when the click returns, so the test polls the
        // database until no locked note remains.
        TestWait.until(() -> dao.queryBuilder().where(NoteEntityDao.Properties.lock.eq(true)).count() == 0);
    }
}
