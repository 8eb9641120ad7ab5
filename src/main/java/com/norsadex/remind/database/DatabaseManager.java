/*
 * Builds one process-wide greenDAO database and session on first use and hands out the four table
 * DAOs from that single session. getInstance uses double-checked locking, so the constructor runs
 * at most once. The constructor opens the writable database through MigrationHelper, which creates
 * or upgrades the schema, and then starts a DaoMaster session. Every DAO getter delegates to that
 * same session, so all callers share its entity cache.
 */
package com.norsadex.remind.database;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.database.entity.AlarmEntityDao;
import com.norsadex.remind.database.entity.DaoMaster;
import com.norsadex.remind.database.entity.DaoSession;
import com.norsadex.remind.database.entity.NoteEntityDao;
import com.norsadex.remind.database.entity.ReminderEntityDao;
import com.norsadex.remind.database.entity.ThemeEntityDao;

import org.greenrobot.greendao.database.Database;

/**
 * @description: 数据库管理
 */
public class DatabaseManager {

    /**
     * Volatile so that a thread which sees a non-null instance also sees the database and session
     * fields fully assigned.
     */
    private static volatile DatabaseManager instance;
    private Database database;
    private DaoSession session;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager .class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    private DatabaseManager() {
        initDatabase();
    }

    private void initDatabase() {
        // Opening the writable database runs the helper's onCreate or onUpgrade first, so the
        // tables exist before DaoMaster and the DAOs use them.
        Database db = new MigrationHelper(
                AlarmClockApplication.getAppContext(), "AlarmClock").getWritableDb();
        this.database = db;

        DaoMaster daoMaster = new DaoMaster(db);
        // The no-argument newSession uses the Session identity scope, so entities loaded through
        // any of these DAOs are cached per key for the life of the app.
        this.session = daoMaster.newSession();
    }

    /**
     * 获取闹钟事件表
     */
    public AlarmEntityDao getAlarmDao() {
        return getSession().getAlarmDao();
    }

    /**
     * 获取记事本表
     */
    public NoteEntityDao getNoteDao() {
        return getSession().getNoteDao();
    }

    /**
     * 获取清单表
     */
    public ReminderEntityDao getReminderDao() {
        return getSession().getReminderDao();
    }

    /**
     * 获取主题表
     */
    public ThemeEntityDao getThemeDao() {
        return getSession().getThemeDao();
    }

    /**
     * 获取数据库
     */
    public Database getDatabase() {
        return database;
    }

    /**
     * 会话
     */
    public DaoSession getSession() {
        return session;
    }
}
