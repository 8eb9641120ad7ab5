/*
 * Exposes the ALARM_ENTITY table to other components through the ContentProvider interface, backed
 * by the shared DatabaseManager instance. Each operation acts only when the URI equals its
 * matching AlarmUris constant; any other URI gets a null cursor, a null insert result or a count
 * of 0. Queries and deletes build SQL by appending the caller's selection after WHERE. Inserts and
 * updates both build an AlarmEntity from ContentValues and write it with insertOrReplace.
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
import com.norsadex.remind.database.entity.AlarmEntity;
import com.norsadex.remind.database.entity.AlarmEntityDao;
import com.norsadex.remind.database.provider.AlarmUris;

public class AlarmProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // No setup is done here; the database is fetched from DatabaseManager on every operation.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String sel, String[] args, String sort) {
        Cursor cursor = null;
        if(AlarmUris.ALARM_QUERY_ALL.equals(uri)){
            cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT * FROM ALARM_ENTITY", null);
        } else if(AlarmUris.ALARM_QUERY_BY_ID.equals(uri)){
            // The selection must be a non-empty condition whose ? placeholders match args in
            // order, e.g. sel "ID = ?" with args {"a1"}.
            cursor = DatabaseManager.getInstance().getDatabase().rawQuery("SELECT * FROM ALARM_ENTITY WHERE " + sel, args);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if(AlarmUris.ALARM_INSERT.equals(uri)){
            // ContentValues must be keyed by the DAO's column names. A missing key yields null for
            // that field.
            String id = values.getAsString(AlarmEntityDao.Properties.id.columnName);
            String alarm = values.getAsString(AlarmEntityDao.Properties.alarm.columnName);
            AlarmEntity alarmEntity = new AlarmEntity(id, alarm);
            long rowId = DatabaseManager.getInstance().getAlarmDao().insertOrReplace(alarmEntity);
            // On success the row id is appended to the request URI, e.g. rowId 5 gives ".../5".
            // Otherwise the URI is returned unchanged.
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
        if(AlarmUris.ALARM_DELETE.equals(uri)){
            String sql = "DELETE FROM ALARM_ENTITY WHERE " + sel;
            // Run as a statement so the number of rows it removed is reported.
            SQLiteStatement statement = ((SQLiteDatabase) DatabaseManager.getInstance().getDatabase().getRawDatabase()).compileStatement(sql);
            // Each arg is bound as a string to the ? placeholders in sel, in order.
            statement.bindAllArgsAsStrings(args);
            result = statement.executeUpdateDelete();
            statement.close();
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String sel, String[] args) {
        if(AlarmUris.ALARM_UPDATE.equals(uri)){
            // Selection and args are ignored; the row is chosen by the id inside values, and a row
            // is created if none has that id. A successful write always reports 1, whatever the
            // selection named.
            String id = values.getAsString(AlarmEntityDao.Properties.id.columnName);
            String alarm = values.getAsString(AlarmEntityDao.Properties.alarm.columnName);
            AlarmEntity alarmEntity = new AlarmEntity(id, alarm);
            long rowId = DatabaseManager.getInstance().getAlarmDao().insertOrReplace(alarmEntity);
            if(rowId > 0) {
                return 1;
            }
        }
        return 0;
    }
}
