/*
 * Drives the note edit screen. It fills the view from an intent or a passed Note, and tracks the
 * chosen color, theme and reminder list while the user edits. On save it decides whether to
 * delete, update or insert the note through one of three tasks that share a single AlarmService.
 * The service is started in the constructor and stopped only in close(). loadFromIntent selects
 * color one before anything else, so a new note starts with color one and no theme, and loadNote
 * overrides that for an existing note. updateNote spots reminder and theme changes by comparing
 * references with the note's own fields.
 */
package com.norsadex.remind.note.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.analytics.NoteTracker;
import com.norsadex.remind.core.bean.Date;
import com.norsadex.remind.core.service.alarm.AlarmService;
import com.norsadex.remind.note.NoteEditView;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.bean.Reminder;
import com.norsadex.remind.note.task.CancelRemindersTask;
import com.norsadex.remind.note.task.EnableRemindersTask;
import com.norsadex.remind.note.task.InsertNoteTask;
import com.norsadex.remind.note.view.NoteReminderDialog;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.result.ResultActivity;
import com.norsadex.remind.theme.ThemeActivity;
import com.norsadex.remind.theme.bean.Theme;
import com.norsadex.remind.theme.manager.ThemeManager;
import com.norsadex.remind.util.CommonUtils;
import com.norsadex.remind.util.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoteEditPresenter {
    // Data
    private InsertNoteTask noteInserter;
    private CancelRemindersTask noteDeleter;
    private EnableRemindersTask noteUpdater;
    /**
     * The note being edited; null while creating a new one, which is what hasNote tests.
     */
    private Note note;
    /**
     * Starts as the very list object held by the note; the reminder dialog replaces it with a new
     * list or null, so reference inequality with note.getReminderList() is what marks a reminder
     * change.
     */
    private List<Reminder> reminders;
    /**
     * Null whenever a plain color was chosen, because every selectColor method clears it.
     */
    private Theme theme;
    /**
     * A resolved color value from CommonUtils.getColor, not a resource id, compared against the
     * six palette values in loadNote.
     */
    private int color;
    /**
     * Read from the REQUEST_CODE extra, defaulting to 0; insertNote adds a default reminder only
     * when it equals ResultActivity.REQUEST_NOTE.
     */
    private int requestCode;

    // View
    private NoteEditView view;

    // Services
    private AlarmService service;

    public NoteEditPresenter(NoteEditView view) {
        this.view = view;

        // One service instance is shared by all three tasks below, so it must be running before
        // any save executes them.
        service = new AlarmService();
        service.start();

        noteInserter = new InsertNoteTask(service);
        noteDeleter = new CancelRemindersTask(service);
        noteUpdater = new EnableRemindersTask(service);
    }

    public void loadFromIntent(Intent intent) {
        // Default selection applied before loading; it also fires NoteTracker.colorClicked, so
        // every screen open records a color click.
        selectColorOne();
        if (intent != null) {
            requestCode = intent.getIntExtra("REQUEST_CODE", 0);
            // Load note
            Note note = intent.getParcelableExtra("NOTE");
            if (note != null) {
                loadNote(note);
            }
            // Load title
            String title = intent.getStringExtra("NOTE_EDIT_TITLE");
            // Title and content extras are applied after the note, so non-empty extras replace the
            // note's text in the view while the note field keeps its own text.
            if (!TextUtils.isEmpty(title)) {
                view.setTitleText(title);
            }
            // Load content
            String content = intent.getStringExtra("NOTE_EDIT_CONTENT");
            if (!TextUtils.isEmpty(content)) {
                view.setContentText(content);
            }
        }

        // Initialize the theme manager
        ThemeManager.getInstance();

        // Focus choice: a new note or an empty title focuses the title; a filled title with empty
        // content focuses the content; when both are filled nothing is focused.
        if (hasNote()) {
            if (TextUtils.isEmpty(note.getTitle())) {
                focusTitleDelayed();
            } else if (TextUtils.isEmpty(note.getContent())) {
                focusContentDelayed();
            }
        } else {
            focusTitleDelayed();
        }
    }

    /**
     * Keeps the note's own reminder list rather than a copy, so an unchanged dialog state compares
     * equal in updateNote. An available theme wins; otherwise the stored color is matched against
     * the six palette colors, falling back to color one. Because selecting a color clears the
     * theme, a stored but unavailable theme is dropped and will be saved as null on the next
     * update.
     */
    public void loadNote(Note note) {
        this.note = note;

        reminders = this.note.getReminderList();
        if (reminders != null && !reminders.isEmpty()) {
            view.setReminderIcon(R.mipmap.note_edit_reminder_selected);
        }

        theme = this.note.getTheme();
        color = this.note.getColor();
        if (theme != null && theme.available()) {
            view.applyTheme(theme);
        } else if (color == CommonUtils.getColor(R.color.note_edit_color_one)) {
            selectColorOne();
        } else if (color == CommonUtils.getColor(R.color.note_edit_color_two)) {
            selectColorTwo();
        } else if (color == CommonUtils.getColor(R.color.note_edit_color_three)) {
            selectColorThree();
        } else if (color == CommonUtils.getColor(R.color.note_edit_color_four)) {
            selectColorFour();
        } else if (color == CommonUtils.getColor(R.color.note_edit_color_five)) {
            selectColorFive();
        } else if (color == CommonUtils.getColor(R.color.note_edit_color_six)) {
            selectColorSix();
        } else {
            selectColorOne();
        }

        if (!TextUtils.isEmpty(note.getTitle())) {
            view.setTitleText(note.getTitle());
        }

        if (!TextUtils.isEmpty(note.getContent())) {
            view.setContentText(note.getContent());
        }
    }

    private boolean hasNote() {
        return note != null;
    }

    private void focusTitleDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the 100 ms delay lets the view settle before focusing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.focusTitleAndShowKeyboard();
            }
        }, 100);
    }

    /**
     * After 100 ms, focuses the content field and opens its keyboard.
     */
    private void focusContentDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.focusContentAndShowKeyboard();
            }
        }, 100);
    }

    /**
     * Maps clicked view ids to actions; ids not listed are ignored.
     */
    public void onViewClick(int viewId) {
        switch (viewId) {
            case R.id.back_view:
                onBackClick();
                break;
            case R.id.reminder_view:
                showReminderDialog();
                break;
            case R.id.theme_view:
                showThemePicker();
                break;
            case R.id.color_one_view:
                selectColorOne();
                break;
            case R.id.color_two_view:
                selectColorTwo();
                break;
            case R.id.color_three_view:
                selectColorThree();
                break;
            case R.id.color_four_view:
                selectColorFour();
                break;
            case R.id.color_five_view:
                selectColorFive();
                break;
            case R.id.color_six_view:
                selectColorSix();
                break;
            default:
                break;
        }
    }

    private void onBackClick() {
        // Both keyboards are hidden before leaving so neither stays open over the previous screen.
        view.hideTitleKeyboard();
        view.hideContentKeyboard();
        view.goBack();
    }

    private void showReminderDialog() {
        view.hideTitleKeyboard();
        view.hideContentKeyboard();

        NoteReminderDialog dialog = new NoteReminderDialog(view.getActivity());
        // Preselects the month and day of the first reminder, the only one the dialog ever
        // creates.
        if (reminders != null && !reminders.isEmpty()) {
            Reminder firstReminder = reminders.get(0);
            dialog.setSelectedDate(
                    firstReminder.getDate().getMonth(),
                    firstReminder.getDate().getDay());
        }
        dialog.setCallback(new NoteReminderDialog.ReminderCallback() {
            @Override
            public void onDelete() {
                // Null rather than an empty list marks deletion; updateNote tests for null to
                // cancel the note's existing alarms.
                reminders = null;
                view.setReminderIcon(R.mipmap.note_edit_reminder_normal);

                NoteTracker.reminderDeleteClicked();
            }

            @Override
            public void onConfirm(int month, int day) {
                // Each confirm replaces the whole list with one reminder, so at most one reminder
                // is kept.
                reminders = new ArrayList<>();

                Reminder reminder = new Reminder();
                // Provisional id; updateNote swaps in the previous first reminder's id when the
                // note already had one.
                reminder.setId(String.valueOf(System.currentTimeMillis()));
                // Uses the current year and midnight of the chosen day; if that time is already
                // past at save, the save step moves it three seconds ahead.
                reminder.setDate(new Date(Calendar.getInstance().get(Calendar.YEAR), month, day, 0, 0, 0, 0));
                reminder.setRepeatType(1);

                reminders.add(reminder);

                view.setReminderIcon(R.mipmap.note_edit_reminder_selected);

                NoteTracker.reminderOkClicked();
            }
        });
        dialog.show();

        NoteTracker.reminderClicked();
    }

    private void showThemePicker() {
        view.hideTitleKeyboard();
        view.hideContentKeyboard();

        // 10006 is the request code onActivityResult matches to take the chosen theme.
        ThemeActivity.start(view.getActivity(), theme, 10006);

        NoteTracker.themeClicked();
    }

    /**
     * Each of the six color methods sets color, updates the view and clears theme, so a picked
     * color always overrides a theme until another theme is chosen.
     */
    private void selectColorOne() {
        color = CommonUtils.getColor(R.color.note_edit_color_one);
        view.selectColorOne();
        theme = null;

        NoteTracker.colorClicked();
    }

    private void selectColorTwo() {
        color = CommonUtils.getColor(R.color.note_edit_color_two);
        view.selectColorTwo();
        theme = null;

        NoteTracker.colorClicked();
    }

    private void selectColorThree() {
        color = CommonUtils.getColor(R.color.note_edit_color_three);
        view.selectColorThree();
        theme = null;

        NoteTracker.colorClicked();
    }

    private void selectColorFour() {
        color = CommonUtils.getColor(R.color.note_edit_color_four);
        view.selectColorFour();
        theme = null;

        NoteTracker.colorClicked();
    }

    private void selectColorFive() {
        color = CommonUtils.getColor(R.color.note_edit_color_five);
        view.selectColorFive();
        theme = null;

        NoteTracker.colorClicked();
    }

    private void selectColorSix() {
        color = CommonUtils.getColor(R.color.note_edit_color_six);
        view.selectColorSix();
        theme = null;

        NoteTracker.colorClicked();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful 10006 result is used; other results leave theme and view untouched.
        if (10006 == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                theme = data.getParcelableExtra("THEME");
                if (theme != null) {
                    view.applyTheme(theme);
                }
            }
        }
    }

    /**
     * When the system asks to close dialogs, the trimmed text is stored in prefs if either part is
     * non-empty; both values are written, so an empty part overwrites its stored value with an
     * empty string.
     */
    public void onCloseSystemDialogs(Intent intent) {
        view.hideTitleKeyboard();
        view.hideContentKeyboard();

        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Store current note edit content
                String title = view.getTitleText().trim();
                String content = view.getContentText().trim();
                if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                    AlarmClockApplication.getPrefs().getNoteEditTitle().put(title);
                    AlarmClockApplication.getPrefs().getNoteEditContent().put(content);
                }
            }
        }
    }

    /**
     * Outcomes: an existing note with both fields empty is deleted, an existing note with any text
     * is updated, a new note with any text is inserted, and a new note with both empty is
     * discarded; the view closes in every case.
     */
    public void save() {
        String title = view.getTitleText().trim();
        String content = view.getContentText().trim();

        if (hasNote()) {
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                deleteNote();
            } else {
                updateNote(title, content);
            }
        } else {
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
                insertNote(title, content);
            }
        }

        view.close();
    }

    private void deleteNote() {
        noteDeleter.executeTask(new Note[]{note});

        NoteTracker.deleted();
    }

    private void updateNote(String title, String content) {
        // Reminders and theme are compared by reference, color and text by value; any difference
        // continues to a save.
        if (title.equals(note.getTitle()) && content.equals(note.getContent()) &&
                reminders == note.getReminderList() &&
                theme == note.getTheme() &&
                color == note.getColor()) {
            // Nothing changed
            return;
        }

        if (TextUtils.isEmpty(title)) {
            // Empty title is derived from content, which save guarantees is non-empty here: a
            // 120-character content gives its first 50 characters, a 30-character one gives all of
            // it.
            title = content.substring(0, Math.min(content.length(), 50));
        }

        Note updateNote = new Note();
        updateNote.setId(note.getId());
        updateNote.setTitle(title);
        updateNote.setContent(content);
        updateNote.setCreateTime(note.getCreateTime());
        // Edit time moves only when text changed; a color, theme or reminder change alone keeps
        // the old edit time.
        if (title.equals(note.getTitle()) && content.equals(note.getContent())) {
            // Only update edit time if any content updated
            updateNote.setEditTime(note.getEditTime());
        } else {
            updateNote.setEditTime(System.currentTimeMillis());
        }
        updateNote.setLock(note.isLock());
        updateNote.setColor(color);
        updateNote.setTheme(theme);

        // A newly set, non-empty list is processed: each reminder takes the id of the note's
        // previous first reminder, if there was one, and the note's id.
        if (reminders != null && !reminders.isEmpty() && reminders != note.getReminderList()) {
            List<Reminder> previousReminders = note.getReminderList();
            String reminderId = "";
            if (previousReminders != null && !previousReminders.isEmpty()) {
                reminderId = previousReminders.get(0).getId();
            }
            for (Reminder reminder : reminders) {
                if (!TextUtils.isEmpty(reminderId)) {
                    reminder.setId(reminderId);
                }
                reminder.setNoteId(updateNote.getId());
                // Fix reminder passed time
                if (reminder.getDate().getEndTime() < System.currentTimeMillis()) {
                    Calendar nextCal = Calendar.getInstance();
                    nextCal.add(Calendar.SECOND, 3);
                    int year, month, day, hour, minute, second, millis;
                    year = nextCal.get(Calendar.YEAR);
                    month = nextCal.get(Calendar.MONTH);
                    day = nextCal.get(Calendar.DAY_OF_MONTH);
                    hour = nextCal.get(Calendar.HOUR_OF_DAY);
                    minute = nextCal.get(Calendar.MINUTE);
                    second = nextCal.get(Calendar.SECOND);
                    millis = nextCal.get(Calendar.MILLISECOND);
                    reminder.setDate(new Date(year, month, day, hour, minute, second, millis));
                }
            }
        } else if (reminders == null && note.getReminderList() != null) {
            // Deleted in the reminder dialog: the saved note has none, so their alarms go too.
            for (Reminder reminder : note.getReminderList()) {
                service.cancel(reminder);
            }
        }

        // May be null when reminders were deleted, saving the note with no reminders.
        updateNote.setReminderList(reminders);
        // Reuses the note's id, so the task updates the stored note rather than adding one.
        noteUpdater.executeTask(new Note[]{updateNote});
        ToastUtils.showToast(R.string.note_saved);

        Intent data = new Intent();
        // Hands the saved note back to the caller through the activity result.
        data.putExtra("NOTE", updateNote);
        view.getActivity().setResult(Activity.RESULT_OK, data);

        NoteTracker.edited();
    }

    private void insertNote(String insertTitle, String insertContent) {
        if (TextUtils.isEmpty(insertTitle)) {
            // Same title rule as updateNote: the first 50 characters of content, or all of it if
            // shorter.
            insertTitle = insertContent.substring(0, Math.min(insertContent.length(), 50));
        }

        Note insertNote = new Note();
        // The id, create time and edit time all come from separate calls to the current time, so
        // they can differ by a few milliseconds.
        insertNote.setId(String.valueOf(System.currentTimeMillis()));
        insertNote.setTitle(insertTitle);
        insertNote.setContent(insertContent);
        insertNote.setCreateTime(System.currentTimeMillis());
        insertNote.setEditTime(System.currentTimeMillis());
        insertNote.setLock(false);
        insertNote.setColor(color);
        insertNote.setTheme(theme);

        // Set default reminder
        if (ResultActivity.REQUEST_NOTE == requestCode) {
            if (reminders == null || reminders.isEmpty()) {
                reminders = new ArrayList<>();

                int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
                int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

                Reminder reminder = new Reminder();
                reminder.setId(String.valueOf(System.currentTimeMillis()));
                reminder.setDate(new Date(Calendar.getInstance().get(Calendar.YEAR), currentMonth, currentDay, 0, 0, 0, 0));
                reminder.setRepeatType(1);

                reminders.add(reminder);
            }
        }

        if (reminders != null && !reminders.isEmpty()) {
            for (Reminder reminder : reminders) {
                // Every reminder is tied to the new note's id before the insert task schedules it.
                reminder.setNoteId(insertNote.getId());
                // Fix reminder passed time
                if (reminder.getDate().getEndTime() < System.currentTimeMillis()) {
                    Calendar nextCal = Calendar.getInstance();
                    nextCal.add(Calendar.SECOND, 3);
                    int year, month, day, hour, minute, second, millis;
                    year = nextCal.get(Calendar.YEAR);
                    month = nextCal.get(Calendar.MONTH);
                    day = nextCal.get(Calendar.DAY_OF_MONTH);
                    hour = nextCal.get(Calendar.HOUR_OF_DAY);
                    minute = nextCal.get(Calendar.MINUTE);
                    second = nextCal.get(Calendar.SECOND);
                    millis = nextCal.get(Calendar.MILLISECOND);
                    reminder.setDate(new Date(year, month, day, hour, minute, second, millis));
                }
            }
        }

        insertNote.setReminderList(reminders);
        noteInserter.executeTask(new Note[]{insertNote});
        ToastUtils.showToast(R.string.note_saved);

        Intent data = new Intent();
        data.putExtra("NOTE", insertNote);
        view.getActivity().setResult(Activity.RESULT_OK, data);

        NoteTracker.created();
    }

    /**
     * Stops the service started in the constructor; call after the final save.
     */
    public void close() {
        service.stop();
    }

}
