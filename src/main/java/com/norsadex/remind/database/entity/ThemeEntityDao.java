/*
 * Maps ThemeEntity objects to the THEME_ENTITY table, which has a text id key, an integer type and
 * a theme text. It follows the same bind and read order as the other DAOs. The ID column is read
 * and written through the entity's getKey and setKey, and the THEME column through getJson and
 * setJson. The DAO's key methods use the entity's getKey.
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
 * @description: 主题表
 */
public class ThemeEntityDao extends AbstractDao<ThemeEntity, String> {

    public static final String TABLENAME = "THEME_ENTITY";

    /**
     * 属性定义
     */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        /**
         * Type is a nullable Integer held in an INTEGER column; NULL reads back as null.
         */
        public final static Property type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property theme = new Property(2, String.class, "theme", false, "THEME");
    }


    public ThemeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 创建表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals and the bind and read positions
        // below.
        db.execSQL("CREATE TABLE " + constraint + "\"THEME_ENTITY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"THEME\" TEXT);"); // 2: theme
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_THEME_ENTITY_ID ON \"THEME_ENTITY\"" +
                " (\"ID\" ASC);");
    }

    /**
     * 删除表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEME_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeEntity entity) {
        stmt.clearBindings();

        // The ID column is filled from the entity's getKey, not from a getter named after the id
        // property.
        String id = entity.getKey();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Integer type = entity.getType();
        if (type != null) {
            // The Integer type is unboxed and widened to long; a null type is left unbound and
            // stored as NULL.
            stmt.bindLong(2, type);
        }

        // The THEME column is taken from getJson.
        String theme = entity.getJson();
        if (theme != null) {
            stmt.bindString(3, theme);
        }
    }

    /**
     * Same three slots in the same order as the SQLiteStatement overload above; the two must be
     * changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement writer, ThemeEntity entity) {
        writer.clearBindings();

        String id = entity.getKey();
        if (id != null) {
            writer.bindString(1, id);
        }

        Integer type = entity.getType();
        if (type != null) {
            writer.bindLong(2, type);
        }

        String theme = entity.getJson();
        if (theme != null) {
            writer.bindString(3, theme);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ThemeEntity readEntity(Cursor cursor, int offset) {
        // Arguments in column order: key at offset+0, type at offset+1, JSON text at offset+2.
        ThemeEntity entity = new ThemeEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ThemeEntity entity, int offset) {
        // Refills an existing entity through setKey, setType and setJson, the setters that pair
        // with the getters used in bindValues.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public boolean hasKey(ThemeEntity entity) {
        // An entity counts as keyed only when getKey is non-null; the ID column is NOT NULL, so a
        // keyless theme cannot be inserted.
        return entity.getKey() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(ThemeEntity entity, long rowId) {
        // The key is the entity's own text key, so the SQLite rowId is ignored.
        return entity.getKey();
    }

    @Override
    public String getKey(ThemeEntity entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
