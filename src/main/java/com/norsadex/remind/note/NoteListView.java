package com.norsadex.remind.note;

import android.app.Activity;

import com.norsadex.remind.note.adapter.NoteListAdapter;
import com.norsadex.remind.note.bean.Note;

import java.util.List;

/**
 * The note list screen as NoteListPresenter drives it.
 */
public interface NoteListView {

    Activity getHostActivity();

    /** A page load started. */
    void onLoadStarted();

    /** Replaces the list with page 0. */
    void showNotes(List<Note> notes);

    /** Adds a later page after the rows shown. */
    void appendNotes(List<Note> notes);

    /** No notes: the list is emptied. */
    void clearNotes();

    /** A page load ended, with or without rows, or failed. */
    void onLoadFinished();

    NoteListAdapter getAdapter();
}
