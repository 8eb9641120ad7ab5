/*
 * Persists notes through NoteEntityDao from DatabaseManager and keeps their reminders in step
 * through ReminderRepository: save, update and delete write the note row first, then its
 * reminders. Writes require note.available(), report exceptions to ErrorReporter and return false
 * instead of throwing. Reads turn NoteEntity rows back into Note objects.
 */
package com.norsadex.remind.note.storage;

import android.text.TextUtils;

import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.database.DatabaseManager;
import com.norsadex.remind.database.entity.NoteEntityDao;
import com.norsadex.remind.database.entity.NoteEntity;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.bean.Reminder;

import java.util.ArrayList;
import java.util.List;

/**
 * 便签提醒存储操作类
 */
public class NoteRepository {

    public boolean save(Note note) {
        boolean isSaveSuccessful = false;
        if (note.available()) {
            try {
                NoteEntity entity = note.toEntity();
                // insert returns the new row id; only a positive id lets the reminders be written.
                long id = DatabaseManager.getInstance().getNoteDao().insert(entity);
                if (id > 0) {
                    List<Reminder> reminders = note.getReminderList();
                    if (reminders != null && !reminders.isEmpty()) {
                        for (Reminder reminder : reminders) {
                            // Each reminder is written on its own; the returned flag reflects the
                            // note insert alone, so true does not say every reminder was stored.
                            new ReminderRepository().insert(reminder);
                        }
                    }
                    isSaveSuccessful = true;
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return isSaveSuccessful;
    }

    public boolean delete(Note note) {
        boolean isDeleteSuccessful = false;
        if (note.available()) {
            try {
                NoteEntity entity = note.toEntity();
                DatabaseManager.getInstance().getNoteDao().delete(entity);
                // Reminders are removed by note id after the note row; true means no exception was
                // thrown, even when the note had no reminders to delete.
                new ReminderRepository().deleteByNoteId(note.getId());
                isDeleteSuccessful = true;
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return isDeleteSuccessful;
    }

    public boolean update(Note note) {
        boolean isUpdateSuccessful = false;
        if (!note.available()) {
            return isUpdateSuccessful;
        }
        try {
            NoteEntity entity = note.toEntity();
            // insertOrReplace also covers a note whose row does not exist yet, returning the row
            // id used.
            long count = DatabaseManager.getInstance().getNoteDao().insertOrReplace(entity);
            if (count > 0) {
                List<Reminder> reminders = note.getReminderList();
                if (reminders != null && !reminders.isEmpty()) {
                    for (Reminder reminder : reminders) {
                        new ReminderRepository().update(reminder);
                    }
                } else {
                    // A null or empty reminder list clears every stored reminder of this note, so
                    // a note edited down to no reminders keeps none.
                    new ReminderRepository().deleteByNoteId(note.getId());
                }
                isUpdateSuccessful = true;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return isUpdateSuccessful;
    }

    public List<Note> queryPage(int pageNo, int pageSize) {
        List<Note> list = null;
        // Newest edit first, pages counted from 0: pageNo 2 with pageSize 20 skips 40 rows and
        // returns rows 41 to 60. No rows gives null rather than an empty list, and errors here are
        // not caught.
        List<NoteEntity> entities = DatabaseManager.getInstance().getNoteDao().queryBuilder()
                .orderDesc(NoteEntityDao.Properties.editTime)
                .offset(pageNo * pageSize).limit(pageSize).list();
        if (entities != null && !entities.isEmpty()) {
            list = new ArrayList<Note>();
            for (NoteEntity entity : entities) {
                list.add(entity.toNote());
            }
        }
        return list;
    }

    public Note findById(String id) {
        Note note = null;
        // A null or empty id returns null without a query; otherwise only the first matching row
        // is used.
        if (!TextUtils.isEmpty(id)) {
            try {
                List<NoteEntity> noteEntities = DatabaseManager.getInstance().getNoteDao().queryBuilder()
                        .where(NoteEntityDao.Properties.id.eq(id)).list();
                if (noteEntities != null && !noteEntities.isEmpty()) {
                    note = noteEntities.get(0).toNote();
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return note;
    }

    public void unlockAll() {
        try {
            // Loads only locked rows, clears the flag in memory, then writes them all back in one
            // transaction with updateInTx.
            List<NoteEntity> list = DatabaseManager.getInstance().getNoteDao().queryBuilder()
                    .where(NoteEntityDao.Properties.lock.eq(true)).list();
            if (list != null && !list.isEmpty()) {
                for (NoteEntity entity : list) {
                    entity.setLock(false);
                }
                DatabaseManager.getInstance().getNoteDao().updateInTx(list);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
