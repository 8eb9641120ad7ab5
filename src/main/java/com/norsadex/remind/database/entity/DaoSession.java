/*
 * Builds one DAO per table for a session and registers each one under its entity class, so generic
 * session calls reach the right DAO. Each DAO gets its own clone of the master's config with an
 * identity scope of the requested type. Because of the clone, sessions do not share entity caches
 * or change the master's map.
 */
package com.norsadex.remind.database.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @description: 会话
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Cloned configs owned by this session; their identity scopes hold the cached entities.
     */
    private final DaoConfig alarmDaoConfig;
    private final DaoConfig noteDaoConfig;
    private final DaoConfig reminderDaoConfig;
    private final DaoConfig themeDaoConfig;

    private final AlarmEntityDao alarmDao;
    private final NoteEntityDao noteDao;
    private final ReminderEntityDao reminderDao;
    private final ThemeEntityDao themeDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The DAO class must be registered in DaoMaster; otherwise get returns null and clone
        // throws.
        alarmDaoConfig = daoConfigMap.get(AlarmEntityDao.class).clone();
        alarmDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteEntityDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        reminderDaoConfig = daoConfigMap.get(ReminderEntityDao.class).clone();
        reminderDaoConfig.initIdentityScope(type);

        themeDaoConfig = daoConfigMap.get(ThemeEntityDao.class).clone();
        themeDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have identity scopes, and each receives this
        // session.
        alarmDao = new AlarmEntityDao(alarmDaoConfig, this);
        noteDao = new NoteEntityDao(noteDaoConfig, this);
        reminderDao = new ReminderEntityDao(reminderDaoConfig, this);
        themeDao = new ThemeEntityDao(themeDaoConfig, this);

        // Links each entity class to its DAO for the base session's generic insert, load and
        // delete calls.
        registerDao(AlarmEntity.class, alarmDao);
        registerDao(NoteEntity.class, noteDao);
        registerDao(ReminderEntity.class, reminderDao);
        registerDao(ThemeEntity.class, themeDao);

    }

    public AlarmEntityDao getAlarmDao() {
        return alarmDao;
    }

    public NoteEntityDao getNoteDao() {
        return noteDao;
    }

    public ReminderEntityDao getReminderDao() {
        return reminderDao;
    }

    public ThemeEntityDao getThemeDao() {
        return themeDao;
    }

}
