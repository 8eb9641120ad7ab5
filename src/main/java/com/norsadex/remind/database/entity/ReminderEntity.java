/*
 * Holds a stored reminder row as strings and turns its JSON back into a Reminder.
 */
package com.norsadex.remind.database.entity;

import com.google.gson.Gson;
import com.norsadex.remind.note.bean.Reminder;

/**
 * A row of REMINDER_ENTITY: the reminder's id, its JSON and the id of its note.
 */
public class ReminderEntity {

    private String id;
    private String reminder;
    private String noteId;

    public ReminderEntity(String id, String reminder, String noteId) {
        this.id = id;
        this.reminder = reminder;
        this.noteId = noteId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    /**
     * A new Gson parses on each call; a null JSON string gives null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public Reminder toReminder() {
        return new Gson().fromJson(reminder, Reminder.class);
    }
}
