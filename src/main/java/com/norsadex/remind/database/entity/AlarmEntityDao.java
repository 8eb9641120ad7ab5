/*
 * Maps AlarmEntity objects to the ALARM_ENTITY table, which has a text ID primary key and one
 * ALARM text column. greenDAO's AbstractDao calls createTable and dropTable for the schema,
 * bindValues when writing, readEntity and readKey when reading cursors, and the key methods to
 * track identity. Three numberings must stay in step: Properties ordinals, 1-based bind indexes
 * and 0-based cursor offsets. For example, id is ordinal 0, bind index 1 and cursor offset+0.
 */
package com.norsadex.remind.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @description: 闹钟事件表
 */
public class AlarmEntityDao extends AbstractDao<AlarmEntity, String> {

    public static final String TABLENAME = "ALARM_ENTITY";

    /**
     * 属性定义
     */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property alarm = new Property(1, String.class, "alarm", false, "ALARM");
    }


    public AlarmEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, a repeated call during an upgrade does nothing instead of failing
        // on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_ENTITY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"ALARM\" TEXT);"); // 1: alarm
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ALARM_ENTITY_ID ON \"ALARM_ENTITY\"" +
                " (\"ID\" ASC);");
    }

    /**
     * 删除表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_ENTITY\"";
        db.execSQL(sql);
    }


    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmEntity entity) {
        // Bindings are cleared first, so a null field stays unbound and is written as SQL NULL
        // instead of keeping a value from an earlier use of the statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String alarm = entity.getAlarm();
        if (alarm != null) {
            stmt.bindString(2, alarm);
        }
    }

    /**
     * Same column order as the SQLiteStatement overload above; the two must be changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement writer, AlarmEntity entity) {
        writer.clearBindings();

        String id = entity.getId();
        if (id != null) {
            writer.bindString(1, id);
        }

        String alarm = entity.getAlarm();
        if (alarm != null) {
            writer.bindString(2, alarm);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row, so the same code works
        // when the row holds other columns before them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public AlarmEntity readEntity(Cursor cursor, int offset) {
        AlarmEntity entity = new AlarmEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AlarmEntity entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAlarm(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public boolean hasKey(AlarmEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(AlarmEntity entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(AlarmEntity entity) {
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
}
