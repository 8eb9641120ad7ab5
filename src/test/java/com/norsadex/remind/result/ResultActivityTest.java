/*
 * Robolectric tests for the result page and the horoscope picker. A local horoscope stub server is
 * started once for the whole class, and its address goes into a system property so that the page's
 * fetch and the test's own reference fetch reach the same stub. Each test puts the shared
 * preferences it needs (horoscope enabled, chosen sign) in place before it builds the activity.
 * The note test passes intents between the result page and the note editor by hand and feeds the
 * editor's result back with receiveResult, because Robolectric does not route activity results
 * between activities by itself.
 */
package com.norsadex.remind.result;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.TestWait;
import com.norsadex.remind.horoscope.HoroscopeActivity;
import com.norsadex.remind.horoscope.bean.Horoscope;
import com.norsadex.remind.horoscope.model.HoroscopeRepository;
import com.norsadex.remind.note.NoteEditActivity;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.bean.Reminder;
import com.norsadex.remind.note.storage.ReminderRepository;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.result.weekday.WeekdayName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import stubs.horoscope.HoroscopeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result page (date, weekday, today's horoscope, its menu) and the horoscope picker. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /**
     * One stub server is shared by every test in the class. It is created in startServer and
     * stopped in stopServer.
     */
    private static HoroscopeServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The argument is passed through unchanged. Every address used later is read back with
        // url(), never built from this argument.
        server = HoroscopeServer.start(0);
        // This is set in @BeforeClass, so the property is already in place before any test builds
        // an activity. url() must end with a slash, because test paths such as "api/horoscope/..."
        // are appended to it directly.
        System.setProperty("remind.horoscope.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Loads the sun-sign list again on each call and picks one entry by index. The assertions
     * below show that index 4 is "Leo" and index 9 is "Capricorn".
     */
    private static Horoscope sign(int position) {
        return new HoroscopeRepository().loadSunSigns().get(position);
    }

    @Test
    public void showsTodayAndTodaysHoroscopeForTheChosenSign() throws Exception {
        // Enables horoscopes and stores sign 4 as JSON before setup, so the page starts with Leo
        // chosen.
        AppPreferences prefs = AlarmClockApplication.getPrefs();
        prefs.getHoroscopeEnable().put(true);
        prefs.getSelectedHoroscope().put(sign(4).toJson());
        ActivityController<ResultActivity> page = Robolectric.buildActivity(ResultActivity.class).setup();
        TextView text = page.get().findViewById(R.id.horoscope_view);
        // The horoscope text arrives asynchronously, so the test waits until the view is non-empty
        // before it compares.
        TestWait.until(() -> text.getText().length() > 0);

        // The expected text is read straight from the stub's Leo/today endpoint instead of being
        // hard-coded. The page must show exactly the value of its "horoscope" field.
        JsonObject expected = new Gson().fromJson(new InputStreamReader(
                new URL(server.url() + "api/horoscope/Leo/today").openStream(), "UTF-8"), JsonObject.class);
        assertEquals(expected.get("horoscope").getAsString(), text.getText().toString());
        assertEquals("Leo", ((TextView) page.get().findViewById(R.id.horoscope_name_view)).getText().toString());
        Calendar today = Calendar.getInstance();
        // The weekday comes from WeekdayName for today's DAY_OF_WEEK. The date view is checked
        // only for ending in a space and the day of the month, for example "... 7" on the 7th.
        assertEquals(WeekdayName.getWeekdayName(today.get(Calendar.DAY_OF_WEEK)),
                ((TextView) page.get().findViewById(R.id.weekday_view)).getText().toString());
        assertTrue(((TextView) page.get().findViewById(R.id.date_view)).getText().toString()
                .endsWith(" " + today.get(Calendar.DAY_OF_MONTH)));

        // The menu shares the text, and changes the sign through the picker.
        page.get().findViewById(R.id.more_view).performClick();
        // The more button shows a dialog, which getLatestDialog picks up. Share goes through a
        // chooser whose EXTRA_INTENT holds the actual SEND intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_view).performClick();
        Intent chooser = shadowOf(page.get()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The check uses contains, not equals, so the shared text may hold more than the horoscope
        // itself.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(text.getText()));
        // The menu is opened a second time for the next entry, and getLatestDialog then returns
        // that new dialog.
        page.get().findViewById(R.id.more_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.change_sign_view).performClick();
        // Change sign must start HoroscopeActivity for a result, not with a plain start.
        assertEquals(HoroscopeActivity.class.getName(),
                shadowOf(page.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void horoscopeOffHidesTheCard() {
        // Only a sign is stored and the enable flag is not set in this test. The card must then be
        // GONE.
        AlarmClockApplication.getPrefs().getSelectedHoroscope().put(sign(0).toJson());
        ActivityController<ResultActivity> page = Robolectric.buildActivity(ResultActivity.class).setup();
        assertEquals(View.GONE, page.get().findViewById(R.id.horoscope_layout).getVisibility());
    }

    /** The note entry of two result pages: each note gets a reminder for today, shows, reopens. */
    @Test
    public void noteEntryWritesANoteWithTodaysReminderAndOpensItAgain() throws Exception {
        // A fresh database makes sure that exactly the two reminders created here exist at the
        // end. The bound core service is what schedules them.
        TestWait.freshDatabase();
        TestWait.bindCoreService();
        String[] titles = {"Buy bread", "Call mum"};
        for (int i = 0; i < titles.length; i++) {
            // A new result page is built for each title. Clicking the entry while no note exists
            // yet starts the editor for a result.
            ResultActivity page = Robolectric.buildActivity(ResultActivity.class).setup().get();
            TextView entry = page.findViewById(R.id.note_view);
            entry.performClick();
            ShadowActivity.IntentForResult add = shadowOf(page).getNextStartedActivityForResult();
            // The editor is built from the very intent the page started. Its result code and
            // intent are then handed back to the page by hand.
            NoteEditActivity editor = Robolectric.buildActivity(NoteEditActivity.class, add.intent).setup().get();
            ((EditText) editor.findViewById(R.id.title_view)).setText(titles[i]);
            ((EditText) editor.findViewById(R.id.content_view)).setText("today");
            // The back button ends the editor with a result that carries the new note.
            editor.findViewById(R.id.back_view).performClick();
            shadowOf(page).receiveResult(add.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
            assertEquals(titles[i], entry.getText().toString());

            // A second click now opens the stored note, which is passed in the "NOTE" extra.
            entry.performClick();
            Note note = shadowOf(page).getNextStartedActivityForResult().intent.getParcelableExtra("NOTE");
            assertEquals(titles[i], note.getTitle());
            // i changes on every pass, so the lambda cannot capture it. This copy fixes the
            // expected alarm count: 1 after the first note, 2 after the second.
            final int count = i + 1;
            TestWait.until(() -> TestWait.scheduledAlarms().size() == count); // stored, then scheduled
        }

        // Each of the two reminders must be dated today (only the day of month is compared), and
        // its id must be a key among the scheduled alarms.
        List<Reminder> reminders = new ReminderRepository().queryAll();
        assertEquals(2, reminders.size());
        Set<String> scheduled = TestWait.scheduledAlarms().keySet();
        Calendar today = Calendar.getInstance();
        for (Reminder reminder : reminders) {
            assertEquals(today.get(Calendar.DAY_OF_MONTH), reminder.getDate().getDay());
            assertTrue(scheduled.contains(reminder.getId()));
        }
    }

    @Test
    public void pickerSavesTheTappedSignAndTheEyeTogglesHoroscopes() {
        // The grid holds all 12 sun signs.
        ActivityController<HoroscopeActivity> picker = Robolectric.buildActivity(HoroscopeActivity.class).setup();
        GridView grid = picker.get().findViewById(R.id.horoscope_grid_view);
        assertEquals(12, grid.getAdapter().getCount());

        // The eye flips the enable flag: the first click turns it on and the second turns it off
        // again.
        picker.get().findViewById(R.id.eye_view).performClick();
        assertTrue(AlarmClockApplication.getPrefs().getHoroscopeEnable().get());
        picker.get().findViewById(R.id.eye_view).performClick();
        assertEquals(false, AlarmClockApplication.getPrefs().getHoroscopeEnable().get());

        // Position 9 with id 9 is Capricorn. Tapping a sign turns horoscopes on even after the eye
        // turned them off.
        grid.performItemClick(null, 9, 9);
        assertTrue(AlarmClockApplication.getPrefs().getHoroscopeEnable().get());
        // The preference holds the sign as Horoscope JSON, so it is parsed back with Gson to read
        // its name.
        assertEquals("Capricorn", new Gson().fromJson(
                AlarmClockApplication.getPrefs().getSelectedHoroscope().get(), Horoscope.class).getSunsign());
        // The picker ends itself with RESULT_OK, so a caller that started it for a result receives
        // the choice.
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        assertTrue(picker.get().isFinishing());
    }
}
