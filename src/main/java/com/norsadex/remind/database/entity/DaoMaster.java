/*
 * Declares schema version 2, registers the four DAO classes and opens sessions over them. It also
 * supplies the open helpers. BaseOpenHelper opens the named database at SCHEMA_VERSION and creates
 * every table on first creation. UpgradeOpenHelper drops and rebuilds all tables on any version
 * change, which MigrationHelper overrides. createAllTables and dropAllTables call each DAO's
 * static create or drop method in the same fixed order.
 */
package com.norsadex.remind.database.entity;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * @description: 主数据库
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * 修改数据库时需要修改版本
     */
    public static final int SCHEMA_VERSION = 2;

    /**
     * 创建所有表
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AlarmEntityDao.createTable(db, ifNotExists);
        NoteEntityDao.createTable(db, ifNotExists);
        ReminderEntityDao.createTable(db, ifNotExists);
        ThemeEntityDao.createTable(db, ifNotExists);
    }

    /**
     * 删除所有表
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        AlarmEntityDao.dropTable(db, ifExists);
        NoteEntityDao.dropTable(db, ifExists);
        ReminderEntityDao.dropTable(db, ifExists);
        ThemeEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call adds a DaoConfig to daoConfigMap. DaoSession clones entries
        // from that map, so a DAO missing here cannot be built by a session.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AlarmEntityDao.class);
        registerDaoClass(NoteEntityDao.class);
        registerDaoClass(ReminderEntityDao.class);
        registerDaoClass(ThemeEntityDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key inside the session, so repeated loads of one
        // key return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets a caller pick another identity scope; the configs are cloned by the session either way.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public abstract static class BaseOpenHelper extends DatabaseOpenHelper {

        public BaseOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because a freshly created database has no tables; if a table already
            // existed, its CREATE would fail.
            createAllTables(db, false);
        }
    }

    /**
     * 升级时删除所有表并重建
     */
    public static class UpgradeOpenHelper extends BaseOpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped before onCreate rebuilds them, so all stored rows are lost on
            // upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
