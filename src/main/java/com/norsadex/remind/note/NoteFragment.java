/*
 * Note list screen that acts as the passive view for NoteListPresenter. The presenter is created
 * and started in onCreate, reloads notes on every onResume and stops in onDestroy, while the list,
 * adapter and add button are only built in onActivityCreated. The presenter pushes results back
 * through showNotes, appendNotes and clearNotes, and row taps, scrolling, the add button and each
 * row's more menu all report to it.
 */
package com.norsadex.remind.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.base.fragment.BaseFragment;
import com.norsadex.remind.note.adapter.NoteListAdapter;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.presenter.NoteListPresenter;
import com.norsadex.remind.note.view.NoteMoreDialog;
import com.norsadex.remind.pro.R;

import java.util.List;

public class NoteFragment extends BaseFragment implements NoteListView {

    private ListView noteListView;
    private ImageView addNoteButton;

    private NoteListAdapter adapter;
    private NoteListPresenter presenter;

    /**
     * Attached to the add button; the presenter receives only the view id.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onToolbarClick(view.getId());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            presenter.onItemClick(position);
        }
    };

    /**
     * Scroll state changes go to onScrollStateChanged. Every scroll callback reports the first
     * visible row and the visible count, and the total count is ignored.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            presenter.onScrollStateChanged(scrollState);
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
            presenter.updateVisibleRange(firstVisibleItem, visibleItemCount);
        }
    };

    /**
     * Opens the per-row menu for the note at that position, padded by the location the adapter
     * passes; any failure building or showing the dialog, such as an activity that is gone, is
     * reported instead of crashing the list.
     */
    private NoteListAdapter.ItemClickListener moreListener = new NoteListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, int[] location) {
            try {
                NoteMoreDialog moreDialog = new NoteMoreDialog(getActivity());
                moreDialog.setNote(adapter.getNote(position));
                moreDialog.updateTopPadding(location);
                moreDialog.setActionListener(moreDialogListener);
                moreDialog.show();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    };

    /**
     * Each menu action hands the chosen note back to the presenter; delete goes to confirmDelete
     * rather than removing the note here.
     */
    private NoteMoreDialog.MoreActionListener moreDialogListener = new NoteMoreDialog.MoreActionListener() {
        @Override
        public void onDelete(Note note) {
            presenter.confirmDelete(note);
        }

        @Override
        public void onLock(Note note) {
            presenter.lockNote(note);
        }

        @Override
        public void onShare(Note note) {
            presenter.shareNote(note);
        }
    };

    /**
     * May return null while the fragment is not attached to an activity.
     */
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created and started before any view exists, so the presenter must not push notes before
        // onActivityCreated builds the adapter.
        presenter = new NoteListPresenter(this);
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_note, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }

    private void initialize() {
        initViews();
    }

    private void initViews() {
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        noteListView = (ListView) getView().findViewById(R.id.note_list_view);
        noteListView.setOnItemClickListener(itemClickListener);
        noteListView.setOnScrollListener(scrollListener);
        adapter = new NoteListAdapter(getActivity());
        adapter.setListener(moreListener);
        noteListView.setAdapter(adapter);
        addNoteButton = (ImageView) getView().findViewById(R.id.add_note_view);
        addNoteButton.setOnClickListener(addClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, for instance after the editor finishes.
        presenter.reloadNotes();
    }

    /**
     * Left empty, as is onLoadFinished, so loading shows no indicator.
     */
    @Override
    public void onLoadStarted() {

    }

    @Override
    public void showNotes(List<Note> notes) {
        adapter.setNotes(notes);
    }

    @Override
    public void appendNotes(List<Note> notes) {
        adapter.appendNotes(notes);
    }

    @Override
    public void clearNotes() {
        adapter.clearNotes();
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public NoteListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result codes are passed on; the data intent is dropped.
        presenter.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }

    /**
     * Creates the fragment with no arguments bundle.
     */
    public static Fragment newInstance() {
        return new NoteFragment();
    }

}
