/*
 * Reacts to a reminder broadcast by finding the note the reminder belongs to and posting that
 * note's notification through NoteNotifier. The Reminder comes from a serialized byte-array extra
 * or, when that extra is absent, from a repository lookup keyed by the last segment of the
 * intent's data URI. The extra wins when both are present. A missing intent or an unresolved
 * reminder is reported through ErrorReporter and ends the call, while a reminder whose note no
 * longer exists is dropped without a report.
 */
package com.norsadex.remind.note.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.alarm.json.AlarmSerializer;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.bean.Reminder;
import com.norsadex.remind.note.storage.NoteRepository;
import com.norsadex.remind.note.storage.ReminderRepository;
import com.norsadex.remind.note.ui.NoteNotifier;

public class ReminderHandleReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            ErrorReporter.report(new RuntimeException());
            return;
        }

        Reminder reminder = null;
        byte[] extra = intent.getByteArrayExtra("REMINDER");
        // Only the URI lookup sits in a try/catch; a failure there leaves reminder null, which the
        // check below then reports.
        if (null == extra) {
            Uri uri = intent.getData();
            if (null != uri) {
                try {
                    String uriPath = uri.getLastPathSegment();
                    ReminderRepository repository = new ReminderRepository();
                    reminder = repository.findById(uriPath);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        } else {
            reminder = AlarmSerializer.deserialize(extra, Reminder.CREATOR);
        }

        if (null == reminder) {
            ErrorReporter.report(new RuntimeException());
            return;
        }

        NoteRepository repository = new NoteRepository();
        Note note = repository.findById(reminder.getNoteId());
        if (null != note) {
            NoteNotifier.showNoteNotification(note);
        }
    }
}
