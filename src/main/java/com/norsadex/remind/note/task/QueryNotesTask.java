/*
 * Loads one page of notes in the background from NoteRepository, taking the page number and page
 * size as the first and second Integer arguments.
 */
package com.norsadex.remind.note.task;

import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.storage.NoteRepository;

import java.util.List;

public class QueryNotesTask extends BaseAsyncTask<Integer, List<Note>> {
    @Override
    protected List<Note> doInBackground(Integer... params) {
        List<Note> notes = null;
        try {
            int pageNo = params[0];
            int pageSize = params[1];

            NoteRepository repository = new NoteRepository();
            notes = repository.queryPage(pageNo, pageSize);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // Null when fewer than two arguments are given, one of them is null, or the query throws,
        // since each of these lands in the catch; callers must handle a null list.
        return notes;
    }
}
