package com.norsadex.remind.note.task;

import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.note.storage.NoteRepository;

/**
 * Unlocks every locked note (the note password was removed).
 */
public class NoteCleanupTask extends BaseAsyncTask<Void, Boolean> {

    @Override
    protected Boolean doInBackground(Void... params) {
        new NoteRepository().unlockAll();
        return true;
    }
}
