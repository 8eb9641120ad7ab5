package com.norsadex.remind.note;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.norsadex.remind.TestWait;
import com.norsadex.remind.main.MainActivity;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.pro.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the note tests: a fresh database, the notes page and the editor. */
class NoteTestSupport {

    /** Each test gets its own data dir; drop the singletons still holding an earlier test's. */
    static void freshState() throws Exception {
        TestWait.freshDatabase();
        TestWait.bindCoreService();
    }

    static ActivityController<MainActivity> main;

    /** Starts the main screen; its notes page inserts the placeholder note 1.2 s after the first start. */
    static ListView openNotes() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        ListView list = main.get().findViewById(R.id.note_list_view);
        TestWait.until(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** The notes page reloads on resume, as after returning from the editor. */
    static void resume() {
        main.pause().resume();
    }

    static Note row(ListView list, int position) {
        return (Note) list.getAdapter().getItem(position);
    }

    static List<Note> stored() {
        List<Note> notes = new com.norsadex.remind.note.storage.NoteRepository().queryPage(0, 100);
        return notes == null ? java.util.Collections.<Note>emptyList() : notes;
    }

    static NoteEditActivity openEditor(Intent intent) {
        return Robolectric.buildActivity(NoteEditActivity.class, intent).setup().get();
    }

    static void type(NoteEditActivity editor, int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    static void type(android.app.Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.password_view)).setText(text);
    }

    static String text(NoteEditActivity editor, int id) {
        return ((EditText) editor.findViewById(id)).getText().toString();
    }
}
