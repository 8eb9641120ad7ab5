/*
 * Stores and reads alarms through the app's content resolver, keeping each alarm as an id column
 * plus one JSON string of the whole Alarm. Insert, delete and update do nothing unless
 * alarm.available() is true, send any exception to ErrorReporter, and turn the provider's result
 * into a boolean. The two readers parse the JSON column back into Alarm objects with Gson and
 * close their cursor in a finally block, so a failed parse still releases it.
 */
package com.norsadex.remind.alarm.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.database.entity.AlarmEntityDao;
import com.norsadex.remind.database.provider.AlarmUris;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AlarmDataSource {
    /**
     * Success means the provider returned a URI whose trailing id parses to more than zero; a null
     * URI, an id of 0 or any thrown exception all give false.
     */
    public boolean insertAlarm(Alarm alarm) {
        boolean isSuccess = false;
        if (alarm.available()) {
            try {
                ContentValues values = new ContentValues();
                values.put(AlarmEntityDao.Properties.id.columnName, alarm.getId());
                values.put(AlarmEntityDao.Properties.alarm.columnName, alarm.toJson());
                Uri insertUri = AlarmClockApplication.getAppContext().getContentResolver().insert(AlarmUris.ALARM_INSERT, values);
                if (insertUri != null) {
                    long id = ContentUris.parseId(insertUri);
                    if (id > 0) {
                        isSuccess = true;
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return isSuccess;
    }

    /**
     * Deletes by matching the id column; success needs at least one removed row, so deleting an
     * alarm that is no longer stored returns false.
     */
    public boolean deleteAlarm(Alarm alarm) {
        boolean isSuccess = false;
        if (alarm.available()) {
            try {
                // The "?" placeholder binds the id as a separate argument instead of pasting it
                // into the selection text.
                String selection = AlarmEntityDao.Properties.id.columnName + " = ?";
                String[] selectionArgs = new String[]{alarm.getId()};
                int row = AlarmClockApplication.getAppContext().getContentResolver().delete(AlarmUris.ALARM_DELETE, selection, selectionArgs);
                if (row > 0) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return isSuccess;
    }

    /**
     * Success means the provider reported at least one changed row; zero rows or an exception give
     * false.
     */
    public boolean updateAlarm(Alarm alarm) {
        boolean isSuccess = false;
        if (alarm.available()) {
            try {
                ContentValues values = new ContentValues();
                values.put(AlarmEntityDao.Properties.id.columnName, alarm.getId());
                values.put(AlarmEntityDao.Properties.alarm.columnName, alarm.toJson());
                // No selection is passed, so choosing the row is left to the provider behind
                // ALARM_UPDATE. The id travels only inside the values.
                int row = AlarmClockApplication.getAppContext().getContentResolver().update(AlarmUris.ALARM_UPDATE, values, null, null);
                if (row > 0) {
                    isSuccess = true;
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return isSuccess;
    }

    /**
     * Returns null, not an empty list, when the cursor is null, has no rows, or any step throws;
     * callers must check for null. Rows whose JSON column is empty are skipped, so the list can be
     * shorter than the row count.
     */
    public List<Alarm> getAllAlarms() {
        Cursor cursor = null;
        try {
            cursor = AlarmClockApplication.getAppContext().getContentResolver().query(AlarmUris.ALARM_QUERY_ALL, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                List<Alarm> alarms = new ArrayList<>();
                do {
                    String json = cursor.getString(cursor.getColumnIndex(AlarmEntityDao.Properties.alarm.columnName));
                    if (!TextUtils.isEmpty(json)) {
                        // A parse failure on any row throws into the catch below, which drops
                        // every row read so far and makes the method return null.
                        alarms.add(new Gson().fromJson(json, Alarm.class));
                    }
                } while (cursor.moveToNext());
                return alarms;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            // Closing has its own try so a failure while closing is reported without escaping the
            // method.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        }

        return null;
    }

    /**
     * A null or empty id returns null without querying; otherwise only the first matching row is
     * read, and a missing row, an empty JSON column or an error also leave the result null.
     */
    public Alarm getAlarm(String alarmId) {
        Cursor cursor = null;
        Alarm alarm = null;
        if (!TextUtils.isEmpty(alarmId)) {
            try {
                String selection = AlarmEntityDao.Properties.id.columnName + " = ?";
                String[] selectionArgs = new String[]{alarmId};
                cursor = AlarmClockApplication.getAppContext().getContentResolver().query(AlarmUris.ALARM_QUERY_BY_ID, null, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String json = cursor.getString(cursor.getColumnIndex(AlarmEntityDao.Properties.alarm.columnName));
                    if (!TextUtils.isEmpty(json)) {
                        alarm = new Gson().fromJson(json, Alarm.class);
                    }
                }
            } catch (Exception e) {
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
        }

        return alarm;
    }
}
