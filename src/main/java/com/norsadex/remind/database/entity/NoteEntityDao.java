/*
 * Maps NoteEntity objects to the NOTE_ENTITY table's nine columns: text id key, title, content,
 * create and edit times, lock flag, color, additional text and theme id. It follows the usual
 * greenDAO order: bindValues writes fields to 1-based statement slots, readEntity reads them back
 * from 0-based cursor offsets, and the key methods use the id. Unlike the other DAOs, it keeps its
 * session and passes it to every entity it attaches. The ADDITIONAL column is written from
 * getSummary and read into setSummary.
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
 * @description: 记事本表
 */
public class NoteEntityDao extends AbstractDao<NoteEntity, String> {

    public static final String TABLENAME = "NOTE_ENTITY";

    /**
     * 属性定义
     */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property content = new Property(2, String.class, "content", false, "CONTENT");
        /**
         * Both time columns hold Java Long values in INTEGER columns; a null value stays NULL.
         */
        public final static Property createTime = new Property(3, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property editTime = new Property(4, Long.class, "editTime", false, "EDIT_TIME");
        /**
         * SQLite has no boolean type, so the flag is stored as INTEGER 1 or 0.
         */
        public final static Property lock = new Property(5, Boolean.class, "lock", false, "LOCK");
        public final static Property color = new Property(6, Integer.class, "color", false, "COLOR");
        /**
         * Ordinal 7, the ADDITIONAL column, is filled through the entity's summary accessors, not
         * accessors named after the property.
         */
        public final static Property additional = new Property(7, String.class, "additional", false, "ADDITIONAL");
        public final static Property themeId = new Property(8, String.class, "themeId", false, "THEME_ID");
    }

    /**
     * Kept only so that attachEntity can hand it to each entity.
     */
    private DaoSession session;

    public NoteEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.session = daoSession;
    }

    /**
     * 创建表
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Column order in this CREATE must match the Properties ordinals and the bind and read
        // positions below.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_ENTITY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"CREATE_TIME\" INTEGER," + // 3: createTime
                "\"EDIT_TIME\" INTEGER," + // 4: editTime
                "\"LOCK\" INTEGER," + // 5: lock
                "\"COLOR\" INTEGER," + // 6: color
                "\"ADDITIONAL\" TEXT," + // 7: additional
                "\"THEME_ID\" TEXT);"); // 8: themeId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_NOTE_ENTITY_ID ON \"NOTE_ENTITY\"" +
                " (\"ID\" ASC);");
    }

    /**
     * 删除表
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteEntity entity) {
        // Clearing first means any null field below is left unbound and stored as NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime);
        }

        Long editTime = entity.getEditTime();
        if (editTime != null) {
            stmt.bindLong(5, editTime);
        }

        Boolean lock = entity.getLock();
        if (lock != null) {
            // true becomes 1 and false becomes 0; a null lock is left unbound, so it is stored as
            // NULL rather than false.
            stmt.bindLong(6, lock ? 1L : 0L);
        }

        Integer color = entity.getColor();
        if (color != null) {
            // The Integer color is unboxed and widened to long for binding; SQLite keeps it as
            // INTEGER.
            stmt.bindLong(7, color);
        }

        // ADDITIONAL is taken from getSummary; renaming either side must keep this pairing.
        String additional = entity.getSummary();
        if (additional != null) {
            stmt.bindString(8, additional);
        }

        String themeId = entity.getThemeId();
        if (themeId != null) {
            stmt.bindString(9, themeId);
        }
    }

    /**
     * Same nine slots in the same order as the SQLiteStatement overload; the two must be changed
     * together.
     */
    @Override
    protected final void bindValues(DatabaseStatement writer, NoteEntity entity) {
        writer.clearBindings();

        String id = entity.getId();
        if (id != null) {
            writer.bindString(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            writer.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            writer.bindString(3, content);
        }

        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            writer.bindLong(4, createTime);
        }

        Long editTime = entity.getEditTime();
        if (editTime != null) {
            writer.bindLong(5, editTime);
        }

        Boolean lock = entity.getLock();
        if (lock != null) {
            writer.bindLong(6, lock ? 1L : 0L);
        }

        Integer color = entity.getColor();
        if (color != null) {
            writer.bindLong(7, color);
        }

        String additional = entity.getSummary();
        if (additional != null) {
            writer.bindString(8, additional);
        }

        String themeId = entity.getThemeId();
        if (themeId != null) {
            writer.bindString(9, themeId);
        }
    }

    @Override
    protected final void attachEntity(NoteEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(session);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public NoteEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow columns 0 to 8. For example, offset+5 is read as a short,
        // so 1 gives true, 0 gives false and NULL gives null; any non-zero value reads as true.
        NoteEntity entity = new NoteEntity(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0,
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NoteEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEditTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        // Same lock decoding as the constructor form: NULL stays null, and non-zero means true.
        entity.setLock(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setColor(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // The ADDITIONAL column goes back into the summary field, mirroring getSummary in
        // bindValues.
        entity.setSummary(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThemeId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    public boolean hasKey(NoteEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(NoteEntity entity, long rowId) {
        // The key is the entity's own text id, not the SQLite rowId.
        return entity.getId();
    }

    @Override
    public String getKey(NoteEntity entity) {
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
