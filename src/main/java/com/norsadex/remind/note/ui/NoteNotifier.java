/*
 * Shows, removes and opens the single persistent note notification, which always uses notification
 * id 10005. showNoteNotification posts it with an intent back to MainActivity carrying the note
 * id. openNoteFromIntent, fed that intent, first clears the notification and then opens the note
 * in NoteEditActivity. getNoteThemeResId separately maps a stored theme number to a background
 * drawable.
 */
package com.norsadex.remind.note.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.main.MainActivity;
import com.norsadex.remind.note.NoteEditActivity;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.storage.NoteRepository;
import com.norsadex.remind.pro.R;

public class NoteNotifier {

    /**
     * Values 1 to 6 select theme_note_02 to theme_note_07, and 0, negatives and anything above 6
     * fall to theme_note_01; for example 4 gives theme_note_05 and 9 gives theme_note_01.
     */
    public static int getNoteThemeResId(int theme) {
        int resId;
        switch (theme) {
            case 1:
                resId = R.drawable.theme_note_02;
                break;
            case 2:
                resId = R.drawable.theme_note_03;
                break;
            case 3:
                resId = R.drawable.theme_note_04;
                break;
            case 4:
                resId = R.drawable.theme_note_05;
                break;
            case 5:
                resId = R.drawable.theme_note_06;
                break;
            case 6:
                resId = R.drawable.theme_note_07;
                break;
            default:
                resId = R.drawable.theme_note_01;
                break;
        }
        return resId;
    }

    public static void showNoteNotification(Note note) {
        try {
            Intent intent = new Intent(AlarmClockApplication.getAppContext(), MainActivity.class);
            intent.putExtra("FROM", 2);
            intent.putExtra("NOTE_ID", note.getId());

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
            // extras, so a tap delivers only the id of the most recently shown note.
            PendingIntent pendingIntent = PendingIntent.getActivity(AlarmClockApplication.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder = new Notification.Builder(AlarmClockApplication.getAppContext())
                    .setSmallIcon(R.mipmap.notification_icon)
                    .setContentTitle(note.getTitle())
                    .setContentText(note.getContent())
                    .setOngoing(true)
                    .setContentIntent(pendingIntent);

            Notification notification = builder.getNotification();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    notification.priority = Notification.PRIORITY_MAX;
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
            // This assignment replaces the flags the builder produced, so the user cannot swipe
            // the notification away and the platform's cancel skips it until cancelNotification
            // clears the flags.
            notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;

            NotificationManager manager = (NotificationManager) AlarmClockApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(10005, notification);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * The platform's cancel does not remove a notification carrying FLAG_FOREGROUND_SERVICE, so
     * the same id is first reposted as a bare notification with flags 0 and then cancelled.
     */
    public static void cancelNotification() {
        try {
            Notification notification = new Notification();
            notification.flags = 0;
            // Without a small icon the repost is refused and the cancel below would not run.
            notification.icon = R.mipmap.notification_icon;

            NotificationManager manager = (NotificationManager) AlarmClockApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(10005, notification);
            manager.cancel(10005);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public static void openNoteFromIntent(Intent intent) {
        //首先取消通知
        NoteNotifier.cancelNotification();

        //处理通知跳转的笔记
        if (null == intent) {
            return;
        }
        // Read as a string extra, so the id put in by showNoteNotification must be a String for
        // the lookup to run; any other type reads as null and the method returns.
        String noteId = intent.getStringExtra("NOTE_ID");
        if (TextUtils.isEmpty(noteId)) {
            return;
        }

        NoteRepository repository = new NoteRepository();
        Note note = repository.findById(noteId);
        if (null != note) {
            NoteEditActivity.startNewTaskWithNote(AlarmClockApplication.getAppContext(), note);
        }
    }
}
