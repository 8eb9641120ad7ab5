/*
 * Holds one stored note row with its plain fields and lazily loads the related theme and reminders
 * through an attached DaoSession. toNote turns the row into a Note bean and triggers both loads,
 * so __setDaoSession must have been called with a live session before the first load of either
 * relation. Otherwise getTheme or getReminders throws DaoException. Once loaded, the relations are
 * cached in fields and reused across calls.
 */
package com.norsadex.remind.database.entity;

import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.bean.Reminder;

import org.greenrobot.greendao.DaoException;

import java.util.ArrayList;
import java.util.List;

public class NoteEntity {

    private String id;
    private String title;
    private String content;
    private Long createTime;
    private Long editTime;
    private Boolean lock;
    private Integer color;
    private String summary;
    private String themeId;

    /**
     * Cached theme row. It is valid only while theme__resolvedKey still refers to the current
     * themeId.
     */
    private ThemeEntity theme;
    /**
     * Cached reminder rows. It stays null until getReminders first loads them and is not reloaded
     * afterwards.
     */
    private List<ReminderEntity> reminders;

    private transient NoteEntityDao noteDao;
    private transient DaoSession daoSession;
    /**
     * The themeId that the cached theme was loaded for. Null means no load has been recorded yet.
     */
    private transient String theme__resolvedKey;


    public NoteEntity() {
    }

    public NoteEntity(String id, String title, String content, Long createTime, Long editTime, Boolean lock, Integer color, String summary, String themeId) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.createTime = createTime;
        this.editTime = editTime;
        this.lock = lock;
        this.color = color;
        this.summary = summary;
        this.themeId = themeId;
    }

    /** Attaches this entity to a DAO session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears noteDao, which leaves the entity detached so the next
        // unresolved relation access throws.
        noteDao = daoSession != null ? daoSession.getNoteDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getEditTime() {
        return editTime;
    }

    public void setEditTime(Long editTime) {
        this.editTime = editTime;
    }

    public Boolean getLock() {
        return lock;
    }

    public void setLock(Boolean lock) {
        this.lock = lock;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    /**
     * Copies id, title, content, times, lock and color directly; summary and themeId are not
     * copied. The theme is set only when a row is found. The reminder list is set only when at
     * least one reminder exists, so a note with none keeps whatever default the Note bean has.
     */
    public Note toNote() {
        Note note = new Note();
        note.setId(id);
        note.setTitle(title);
        note.setContent(content);
        note.setCreateTime(createTime);
        note.setEditTime(editTime);
        note.setLock(lock);
        note.setColor(color);

        ThemeEntity themeEntity = getTheme();
        if (themeEntity != null) {
            note.setTheme(themeEntity.toTheme());
        }

        List<ReminderEntity> reminderEntities = getReminders();
        if (reminderEntities != null && !reminderEntities.isEmpty()) {
            List<Reminder> reminderList = new ArrayList<>();
            for (ReminderEntity re : reminderEntities) {
                reminderList.add(re.toReminder());
            }
            note.setReminderList(reminderList);
        }

        return note;
    }

    /** To-one relationship, resolved on first access. */
    public ThemeEntity getTheme() {
        String __key = this.themeId;
        // Loads again when nothing has been resolved or themeId now refers to a different String
        // object than the one last loaded. After setThemeId, the next call therefore queries the
        // theme DAO.
        if (theme__resolvedKey == null || theme__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ThemeEntityDao targetDao = daoSession.getThemeDao();
            ThemeEntity themeNew = targetDao.load(__key);
            // Both fields are assigned together under the lock so another thread never sees a
            // theme paired with the key of a different load.
            synchronized (this) {
                theme = themeNew;
            	theme__resolvedKey = __key;
            }
        }
        return theme;
    }

    /** To-many relationship, resolved on first access. */
    public List<ReminderEntity> getReminders() {
        // Only a null field triggers a query, so later inserts or deletes of this note's reminders
        // are not seen through this entity once the list is cached.
        if (reminders == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReminderEntityDao targetDao = daoSession.getReminderDao();
            List<ReminderEntity> reminderEntitiesNew = targetDao.findByNoteId(id);
            synchronized (this) {
                // Checked again inside the lock so that if two threads both queried, the list
                // assigned first is kept and both callers return the same object.
                if(reminders == null) {
                    reminders = reminderEntitiesNew;
                }
            }
        }
        return reminders;
    }

}
