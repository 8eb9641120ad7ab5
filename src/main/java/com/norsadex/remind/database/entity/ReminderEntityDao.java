/*
 * Maps ReminderEntity objects to the REMINDER_ENTITY table, which has a text id key, reminder text
 * and the id of the note a reminder belongs to. The bind, read and key methods follow the same
 * column order as the other DAOs. findByNoteId lists one note's reminders. It builds a
 * parameterized query once, caches it, and runs a per-thread copy of it on each call.
 */
package com.norsadex.remind.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @description: 清单表
 */
public class ReminderEntityDao extends AbstractDao<ReminderEntity, String> {

    public static final String TABLENAME = "REMINDER_ENTITY";

    /**
     * 属性定义
     */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property reminder = new Property(1, String.class, "reminder", false, "REMINDER");
        /**
         * Holds a note's id as plain text; the DDL declares no foreign key, so nothing in SQLite
         * ties it to a NOTE_ENTITY row.
         */
        public final static Property noteId = new Property(2, String.class, "noteId", false, "NOTE_ID");
    }

    /**
     * Built lazily on the first findByNoteId call and reused afterwards; the build is guarded by
     * this DAO's monitor.
     */
    private Query<ReminderEntity> remindersByNoteQuery;


    public ReminderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only ID is indexed, so a lookup by NOTE_ID reads the table without an index.
        db.execSQL("CREATE TABLE " + constraint + "\"REMINDER_ENTITY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"REMINDER\" TEXT," + // 1: reminder
                "\"NOTE_ID\" TEXT);"); // 2: noteId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_REMINDER_ENTITY_ID ON \"REMINDER_ENTITY\"" +
                " (\"ID\" ASC);");
    }

    /**
     * 删除表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMINDER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReminderEntity entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String reminder = entity.getReminder();
        if (reminder != null) {
            stmt.bindString(2, reminder);
        }

        // A null noteId is left unbound and stored as NULL, so that reminder is not linked to any
        // note.
        String noteId = entity.getNoteId();
        if (noteId != null) {
            stmt.bindString(3, noteId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement writer, ReminderEntity entity) {
        writer.clearBindings();

        String id = entity.getId();
        if (id != null) {
            writer.bindString(1, id);
        }

        String reminder = entity.getReminder();
        if (reminder != null) {
            writer.bindString(2, reminder);
        }

        String noteId = entity.getNoteId();
        if (noteId != null) {
            writer.bindString(3, noteId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ReminderEntity readEntity(Cursor cursor, int offset) {
        // Arguments in column order: id at offset+0, reminder at offset+1, noteId at offset+2.
        ReminderEntity entity = new ReminderEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReminderEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setReminder(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNoteId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public boolean hasKey(ReminderEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(ReminderEntity entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(ReminderEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * 根据记事本查询清单
     *
     * @param noteId 记事本id
     */
    public List<ReminderEntity> findByNoteId(String noteId) {
        // The lock stops two threads from both building the query the first time; later calls only
        // check the field.
        synchronized (this) {
            if (remindersByNoteQuery == null) {
                QueryBuilder<ReminderEntity> queryBuilder = queryBuilder();
                // The null here only marks the place of the WHERE NOTE_ID = ? parameter, which
                // setParameter fills in on each call.
                queryBuilder.where(Properties.noteId.eq(null));
                remindersByNoteQuery = queryBuilder.build();
            }
        }

        // forCurrentThread gives this thread its own instance of the query, so setting parameter 0
        // does not affect a call running on another thread.
        Query<ReminderEntity> query = remindersByNoteQuery.forCurrentThread();
        query.setParameter(0, noteId);
        // Runs the query and loads every matching row into a list; a note with no reminders gives
        // an empty list.
        return query.list();
    }

}
