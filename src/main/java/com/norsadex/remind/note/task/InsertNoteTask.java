/*
 * Saves the note passed as the first task argument through NoteRepository. Once the save reports
 * success, it passes each of the note's reminders to the AlarmService given at construction. A
 * failed save returns false before any reminder is scheduled, so no alarm is set for a note that
 * was not stored.
 */
package com.norsadex.remind.note.task;

import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.core.service.alarm.AlarmService;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.bean.Reminder;
import com.norsadex.remind.note.storage.NoteRepository;

import java.util.List;

/**
 * Inserts a new note, then schedules each of its reminder alarms.
 */
public class InsertNoteTask extends BaseAsyncTask<Note, Boolean> {

    private AlarmService reminderService;

    public InsertNoteTask(AlarmService reminderService) {
        super();
        this.reminderService = reminderService;
    }

    @Override
    protected Boolean doInBackground(Note... notes) {
        try {
            Note note = notes[0];
            boolean success = new NoteRepository().save(note);
            if (!success) {
                return false;
            }

            // A null reminder list, or a task built with a null alarm service, skips scheduling,
            // and the save still counts as done.
            List<Reminder> reminders = note.getReminderList();
            if (null != reminders && null != reminderService) {
                for (Reminder reminder : reminders) {
                    reminderService.schedule(reminder);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return true;
    }
}
