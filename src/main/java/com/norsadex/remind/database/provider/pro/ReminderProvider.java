/*
 * Gives other components ContentProvider access to the REMINDER_ENTITY table through the
 * DatabaseManager singleton, with each reminder tied to a note by noteId. Every method checks the
 * URI for equality against one AlarmUris reminder constant and does nothing for other URIs.
 * Selections are spliced into SQL after WHERE, and their arguments are bound separately. Insert
 * and update share one path: read id, reminder and noteId from ContentValues, build a
 * ReminderEntity and write it with insertOrReplace, which replaces any row with the same id.
 */
package com.norsadex.remind.database.provider.pro;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.norsadex.remind.database.DatabaseManager;
import com.norsadex.remind.database.entity.ReminderEntity;
import com.norsadex.remind.database.entity.ReminderEntityDao;
import com.norsadex.remind.database.provider.AlarmUris;

public class ReminderProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Returns at once; nothing is opened until a request arrives.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String sel, String[] args, String sort) {
        Cursor cursor = null;
        // Projection and sort are not applied; the all-rows URI always returns every column of
        // every reminder.
        if(AlarmUris.REMINDER_QUERY_ALL.equals(uri)){
            String sql = "SELECT * FROM REMINDER_ENTITY";
            cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql, null);
        } else if(AlarmUris.REMINDER_QUERY_BY_ID.equals(uri)){
            // Callers must pass a complete condition such as "NOTE_ID = ?" with matching args; the
            // text becomes part of the SQL as given.
            String sql = "SELECT * FROM REMINDER_ENTITY WHERE " + sel;
            cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql, args);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if(AlarmUris.REMINDER_INSERT.equals(uri)){
            String id = values.getAsString(ReminderEntityDao.Properties.id.columnName);
            String reminder = values.getAsString(ReminderEntityDao.Properties.reminder.columnName);
            // The noteId column links the reminder to its note; NoteEntity.getReminders looks
            // reminders up by that value.
            String noteId = values.getAsString(ReminderEntityDao.Properties.noteId.columnName);
            ReminderEntity reminderEntity = new ReminderEntity(id, reminder, noteId);
            long rowId = DatabaseManager.getInstance().getReminderDao().insertOrReplace(reminderEntity);
            // A positive row id is appended to the URI, e.g. rowId 12 gives ".../12". A
            // non-positive id returns the URI as passed.
            if(rowId > 0) {
                return ContentUris.withAppendedId(uri, rowId);
            }
            return uri;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String sel, String[] args) {
        int result = 0;
        if(AlarmUris.REMINDER_DELETE.equals(uri)){
            String sql = "DELETE FROM REMINDER_ENTITY WHERE " + sel;
            // Run as a statement so the number of rows it removed is reported.
            SQLiteStatement statement = ((SQLiteDatabase) DatabaseManager.getInstance().getDatabase().getRawDatabase()).compileStatement(sql);
            statement.bindAllArgsAsStrings(args);
            result = statement.executeUpdateDelete();
            statement.close();
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String sel, String[] args) {
        // Works as an upsert keyed by the id in values, so an update for an unknown id inserts a
        // new reminder. The result is 1 on a positive row id and 0 otherwise.
        if(AlarmUris.REMINDER_UPDATE.equals(uri)){
            String id = values.getAsString(ReminderEntityDao.Properties.id.columnName);
            String reminder = values.getAsString(ReminderEntityDao.Properties.reminder.columnName);
            String noteId = values.getAsString(ReminderEntityDao.Properties.noteId.columnName);
            ReminderEntity reminderEntity = new ReminderEntity(id, reminder, noteId);
            long rowId = DatabaseManager.getInstance().getReminderDao().insertOrReplace(reminderEntity);
            if(rowId > 0) {
                return 1;
            }
        }
        return 0;
    }

}
