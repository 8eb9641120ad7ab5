/*
 * Stores reminders through the app's ContentResolver using AlarmUris entries rather than a DAO,
 * each row holding the reminder's id, its note id and the whole reminder as JSON from toJson.
 * Reads take only that JSON column and rebuild Reminder objects with Gson. Every method catches
 * exceptions, reports them to ErrorReporter and returns false or null instead of throwing, and the
 * query methods close their cursors in finally.
 */
package com.norsadex.remind.note.storage;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.database.entity.ReminderEntityDao;
import com.norsadex.remind.database.provider.AlarmUris;
import com.norsadex.remind.note.bean.Reminder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 便签提醒存储操作类
 */
public class ReminderRepository {

    public boolean insert(Reminder rmd) {
        boolean isSuccessful = false;
        // An unavailable reminder is skipped and reported as not inserted.
        if (rmd.available()) {
            try {
                ContentValues cv = new ContentValues();
                cv.put(ReminderEntityDao.Properties.id.columnName, rmd.getId());
                cv.put(ReminderEntityDao.Properties.reminder.columnName, rmd.toJson());
                cv.put(ReminderEntityDao.Properties.noteId.columnName, rmd.getNoteId());
                Uri insertUri = AlarmClockApplication.getAppContext().getContentResolver()
                        .insert(AlarmUris.REMINDER_INSERT, cv);
                // Success needs a returned URI whose last path segment parses to a positive row
                // id; a null URI counts as failure, and a non-numeric segment throws into the
                // catch.
                if (insertUri != null && ContentUris.parseId(insertUri) > 0) {
                    isSuccessful = true;
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return isSuccessful;
    }

    public boolean deleteByNoteId(String noteId) {
        boolean isSuccessful = false;
        // A null or empty note id deletes nothing; the note id is bound as a selection argument
        // rather than pasted into the clause.
        if (!TextUtils.isEmpty(noteId)) {
            try {
                String where = ReminderEntityDao.Properties.noteId.columnName + " = ?";
                String[] selectionArgs = {noteId};
                int rows = AlarmClockApplication.getAppContext().getContentResolver()
                        .delete(AlarmUris.REMINDER_DELETE, where, selectionArgs);
                // Zero deleted rows returns false, for example for a note that never had
                // reminders.
                if (rows > 0) {
                    isSuccessful = true;
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return isSuccessful;
    }

    /**
     * No selection is passed, so which row changes depends on how the provider handles
     * REMINDER_UPDATE.
     */
    public boolean update(Reminder rmd) {
        boolean isSuccessful = false;
        if (rmd.available()) {
            try {
                // The same three columns as insert, so the stored JSON is rewritten in full.
                ContentValues cv = new ContentValues();
                cv.put(ReminderEntityDao.Properties.id.columnName, rmd.getId());
                cv.put(ReminderEntityDao.Properties.reminder.columnName, rmd.toJson());
                cv.put(ReminderEntityDao.Properties.noteId.columnName, rmd.getNoteId());
                int count = AlarmClockApplication.getAppContext().getContentResolver()
                        .update(AlarmUris.REMINDER_UPDATE, cv, null, null);
                if (count > 0) {
                    isSuccessful = true;
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return isSuccessful;
    }

    public List<Reminder> queryAll() {
        Cursor cursor = null;
        List<Reminder> list = null;
        try {
            ContentResolver cr = AlarmClockApplication.getAppContext().getContentResolver();
            cursor = cr.query(AlarmUris.REMINDER_QUERY_ALL, null, null, null, null);
            // moveToFirst is false for an empty result, leaving list null rather than empty.
            if (cursor != null && cursor.moveToFirst()) {
                list = new ArrayList<Reminder>();
                do {
                    String reminderJson = cursor
                            .getString(cursor.getColumnIndex(ReminderEntityDao.Properties.reminder.columnName));
                    // Rows with empty JSON are skipped, so the list can be shorter than the
                    // cursor.
                    if (!TextUtils.isEmpty(reminderJson)) {
                        Reminder reminder = new Gson().fromJson(reminderJson, Reminder.class);
                        list.add(reminder);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure mid-loop discards the rows read so far, so callers never get a partial
            // list.
            list = null;
            ErrorReporter.report(e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        }
        return list;
    }

    public Reminder findById(String id) {
        Cursor cursor = null;
        Reminder reminder = null;
        // A null or empty id returns null before any query.
        if (TextUtils.isEmpty(id)) {
            return reminder;
        }
        try {
            ContentResolver cr = AlarmClockApplication.getAppContext().getContentResolver();

            String where = ReminderEntityDao.Properties.id.columnName + " = ?";
            String[] selectionArgs = {id};
            cursor = cr.query(AlarmUris.REMINDER_QUERY_BY_ID, null, where, selectionArgs, null);
            // Only the first row is read; further matches for the same id are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                String reminderJson = cursor
                        .getString(cursor.getColumnIndex(ReminderEntityDao.Properties.reminder.columnName));
                if (!TextUtils.isEmpty(reminderJson)) {
                    reminder = new Gson().fromJson(reminderJson, Reminder.class);
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            // Closing in finally runs on both success and failure; an error while closing is only
            // reported.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        }
        return reminder;
    }


}
