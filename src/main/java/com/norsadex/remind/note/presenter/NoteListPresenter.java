/*
 * Drives the note list. Notes are loaded page by page, 20 at a time, through QueryNotesTask, while
 * insert, delete and lock updates go through tasks whose success callbacks call reloadNotes, so
 * the list restarts from page 0 after each change. page, hasMore and loading are shared by
 * loadCallback, onScrollStateChanged and updateVisibleRange, and the view must report its visible
 * range for paging to trigger. The AlarmService is created in the constructor but runs only
 * between start() and stop(). The first reloadNotes ever run inserts a placeholder note instead of
 * querying, and that insert's callback then performs the real load.
 */
package com.norsadex.remind.note.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.analytics.NoteTracker;
import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.core.service.alarm.AlarmService;
import com.norsadex.remind.note.NoteEditActivity;
import com.norsadex.remind.note.NoteListView;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.task.CancelRemindersTask;
import com.norsadex.remind.note.task.EnableRemindersTask;
import com.norsadex.remind.note.task.InsertNoteTask;
import com.norsadex.remind.note.task.QueryNotesTask;
import com.norsadex.remind.note.view.NotePasswordDialog;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.settings.NotePasswordActivity;
import com.norsadex.remind.util.CommonUtils;
import com.norsadex.remind.view.CommonDialog;

import java.util.List;

public class NoteListPresenter {
    // Data
    private QueryNotesTask noteLoader;
    private InsertNoteTask noteInserter;
    private CancelRemindersTask noteDeleter;
    private EnableRemindersTask noteUpdater;
    /**
     * Zero-based page index sent to the query along with the page size 20.
     */
    private int page;
    /**
     * Becomes false once a page returns fewer than 20 notes; reset by reloadNotes.
     */
    private boolean hasMore;
    /**
     * True from a load's onStart until it succeeds or fails; blocks a second page request
     * meanwhile.
     */
    private boolean loading;
    /**
     * One past the last visible position, e.g. first 12 with 8 visible gives 20.
     */
    private int lastVisibleItem;
    /**
     * Note waiting to be locked after the password setup screen returns for request 10007.
     */
    private Note pendingLockNote;

    // View
    private NoteListView view;

    // Listeners
    private BaseAsyncTask.BaseCallbackListener insertCallback = new BaseAsyncTask.BaseCallbackListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Object object) {
            // Reload all notes
            reloadNotes();
        }

        @Override
        public void onFailure() {

        }
    };
    private BaseAsyncTask.BaseCallbackListener<List<Note>> loadCallback = new BaseAsyncTask.BaseCallbackListener<List<Note>>() {
        @Override
        public void onStart() {
            loading = true;
            view.onLoadStarted();
        }

        @Override
        public void onSuccess(List<Note> notes) {
            // A page of 7 notes ends paging; a full page of 20 leaves hasMore true, so one more
            // query may come back empty.
            if (notes == null || notes.size() < 20) {
                hasMore = false;
            }

            if (notes != null && !notes.isEmpty()) {
                // Page 0 replaces the list; later pages are appended.
                if (page == 0) {
                    view.showNotes(notes);
                } else {
                    view.appendNotes(notes);
                }
            } else {
                // On an empty result the list is cleared only when it holds fewer than 20 rows,
                // e.g. deleting the last remaining note reloads page 0 empty and clears its stale
                // row.
                if (view.getAdapter().getCount() < 20) {
                    view.clearNotes();
                }
            }

            // Cleared so onScrollStateChanged can request another page.
            loading = false;
            view.onLoadFinished();
        }

        @Override
        public void onFailure() {
            // hasMore and page are left as they were, so scrolling can request again.
            loading = false;
            view.onLoadFinished();
        }
    };
    private BaseAsyncTask.BaseCallbackListener deleteCallback = new BaseAsyncTask.BaseCallbackListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object object) {
            // Reload all notes
            reloadNotes();
        }

        @Override
        public void onFailure() {
        }
    };
    private BaseAsyncTask.BaseCallbackListener updateCallback = new BaseAsyncTask.BaseCallbackListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Object object) {
            reloadNotes();
        }

        @Override
        public void onFailure() {

        }
    };

    // Services
    private AlarmService service;

    public NoteListPresenter(NoteListView view) {
        this.view = view;

        service = new AlarmService();

        page = 0;
        hasMore = true;
        loading = false;

        // Callbacks are attached here, before any task can run, so every change and load reports
        // back to this presenter.
        noteInserter = new InsertNoteTask(service);
        noteInserter.setCallbackListener(insertCallback);

        noteDeleter = new CancelRemindersTask(service);
        noteDeleter.setCallbackListener(deleteCallback);

        noteUpdater = new EnableRemindersTask(service);
        noteUpdater.setCallbackListener(updateCallback);

        noteLoader = new QueryNotesTask();
        noteLoader.setCallbackListener(loadCallback);
    }

    public void start() {
        service.start();
    }

    public void reloadNotes() {
        if (AlarmClockApplication.getPrefs().getNoteHasBeanInitialized().get()) {
            // Restarts paging from the first page so the reloaded list replaces rather than
            // extends the old one.
            page = 0;
            hasMore = true;
            noteLoader.executeTask(new Integer[]{page, 20});
        } else {
            // The flag is set before the delayed insert, so another call within the 1200 ms
            // queries instead of adding a second placeholder.
            AlarmClockApplication.getPrefs().getNoteHasBeanInitialized().put(true);

            // Add empty note
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addEmptyNote();
                }
            }, 1200);
        }
    }

    /**
     * Placeholder note titled from a string resource, with empty content and color one; its insert
     * callback triggers the first real load.
     */
    private void addEmptyNote() {
        Note emptyNote = new Note();
        emptyNote.setId(String.valueOf(System.currentTimeMillis()));
        emptyNote.setTitle(AlarmClockApplication.getAppContext().getString(R.string.note_empty_title));
        emptyNote.setContent("");
        emptyNote.setCreateTime(System.currentTimeMillis());
        emptyNote.setEditTime(System.currentTimeMillis());
        emptyNote.setColor(CommonUtils.getColor(R.color.note_edit_color_one));

        noteInserter.executeTask(new Note[]{emptyNote});
    }

    public void onToolbarClick(int viewId) {
        switch (viewId) {
            case R.id.add_note_view:
                NoteEditActivity.start(view.getHostActivity());
                break;
            default:
                break;
        }
    }

    public void onItemClick(int position) {
        // Positions at or beyond the adapter count are ignored; a locked note opens only after the
        // password dialog reports it unlocked.
        if (position < view.getAdapter().getCount()) {
            final Note note = view.getAdapter().getNote(position);
            if (note != null) {
                if (note.isLock()) {
                    // Open dialog to unlock
                    NotePasswordDialog dialog = new NotePasswordDialog(view.getHostActivity());
                    dialog.setUnlockCallback(new NotePasswordDialog.UnlockCallback() {
                        @Override
                        public void onUnlocked() {
                            NoteEditActivity.startWithNote(view.getHostActivity(), note);
                        }
                    });
                    dialog.show();
                } else {
                    NoteEditActivity.startWithNote(view.getHostActivity(), note);
                }

                NoteTracker.itemClicked();
            }
        }
    }

    public void onScrollStateChanged(int scrollState) {
        // Load more notes
        if (!loading && hasMore) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (lastVisibleItem >= view.getAdapter().getCount()) {
                    loadNextPage();
                }
            }
        }
    }

    public void loadNextPage() {
        // No guard of its own; onScrollStateChanged checks loading and hasMore before calling.
        page++;
        noteLoader.executeTask(new Integer[]{page, 20});
    }

    public void updateVisibleRange(int firstVisibleItem, int visibleItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    public void confirmDelete(final Note note) {
        if (note != null) {
            // Show delete dialog
            new CommonDialog(view.getHostActivity())
                    .setTitle(view.getHostActivity().getString(R.string.note_delete_title))
                    .setMessage(view.getHostActivity().getString(R.string.note_delete_content))
                    .setOkText(view.getHostActivity().getString(R.string.note_delete_ok))
                    .setOnConfirmListener(new CommonDialog.OnDialogConfirmListener() {
                        @Override
                        public void onConfirm(CommonDialog dialog) {
                            // Runs only after the user confirms; the delete callback then reloads
                            // the list.
                            noteDeleter.executeTask(new Note[]{note});

                            NoteTracker.deleted();
                        }
                    })
                    .show();
        }
    }

    public void lockNote(final Note note) {
        if (note != null && !note.isLock()) {
            // With no password stored, the user is sent to set one first and the note is
            // remembered for onActivityResult; otherwise the current password must be entered
            // before locking. Already locked notes are ignored.
            if (TextUtils.isEmpty(AlarmClockApplication.getPrefs().getNotePassword().get())) {
                // Set a note password at first
                pendingLockNote = note;
                NotePasswordActivity.startForResult(view.getHostActivity(), 10007);
            } else {
                // Open dialog to input password
                NotePasswordDialog dialog = new NotePasswordDialog(view.getHostActivity());
                dialog.setUnlockCallback(new NotePasswordDialog.UnlockCallback() {
                    @Override
                    public void onUnlocked() {
                        // Set locked
                        note.setLock(true);
                        noteUpdater.executeTask(new Note[]{note});

                        NoteTracker.locked();
                    }
                });
                dialog.show();
            }
        }
    }

    public void shareNote(Note note) {
        // Only notes with content are shared; a failure starting the chooser is reported, and the
        // share is tracked either way.
        if (note != null && !TextUtils.isEmpty(note.getContent())) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, note.getTitle());
                intent.putExtra(Intent.EXTRA_TEXT, note.getContent());
                view.getHostActivity().startActivity(Intent.createChooser(
                        intent, view.getHostActivity().getString(R.string.note_share_title)));
            } catch (Exception e) {
                ErrorReporter.report(e);
            }

            NoteTracker.shared();
        }
    }

    public void onActivityResult(int requestCode, int resultCode) {
        // Locks the remembered note once password setup returns successfully for 10007.
        if (10007 == requestCode && Activity.RESULT_OK == resultCode) {
            if (pendingLockNote != null) {
                pendingLockNote.setLock(true);
                noteUpdater.executeTask(new Note[]{pendingLockNote});

                NoteTracker.locked();
            }
        }
    }

    public void stop() {
        // Stops the service started in start().
        service.stop();
    }

}
