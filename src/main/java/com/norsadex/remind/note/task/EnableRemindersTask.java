/*
 * Background task that saves a note and then schedules an alarm for each of its reminders through
 * the injected AlarmService. Only the first Note argument is used; an empty argument array throws
 * inside the try and ends in markFailed plus an error report. When the service is null or not
 * ready the note is not saved either, and when the update reports failure nothing is scheduled.
 */
package com.norsadex.remind.note.task;

import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.core.service.alarm.AlarmService;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.bean.Reminder;
import com.norsadex.remind.note.storage.NoteRepository;

import java.util.List;

public class EnableRemindersTask extends BaseAsyncTask<Note, Boolean> {

    private AlarmService reminderService;

    public EnableRemindersTask(AlarmService reminderService) {
        super();
        this.reminderService = reminderService;
    }

    @Override
    protected Boolean doInBackground(Note... notes) {
        try {
            if (null == reminderService || !reminderService.isReady()) {
                return true;
            }

            Note note = notes[0];
            NoteRepository repository = new NoteRepository();
            boolean success = repository.update(note);
            if (!success) {
                return true;
            }

            // Reminders come from the caller's note object, so they must already hold the values
            // to schedule.
            List<Reminder> reminders = note.getReminderList();
            if (null == reminders || reminders.isEmpty()) {
                return true;
            }

            for (Reminder reminder : reminders) {
                reminderService.schedule(reminder);
            }
        } catch (Exception e) {
            markFailed();
            ErrorReporter.report(e);
        }
        // Every path returns true; a caught exception is signalled through markFailed.
        return true;
    }
}
