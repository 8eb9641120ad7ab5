/*
 * Queries the media store on BaseAsyncTask's background thread and maps each music row to a
 * LocalMusic. On an error the run is marked failed, so the listener hears onFailure rather than a
 * partial list; an empty result is turned into null.
 */
package com.norsadex.remind.music.task;

import android.database.Cursor;
import android.provider.MediaStore;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.music.bean.LocalMusic;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's music from the media store: title, artist and file path of each song.
 * Returns null when there is none, so the list shows its empty view.
 */
public class LocalMusicLoaderTask extends BaseAsyncTask<Void, List<LocalMusic>> {

    @Override
    protected List<LocalMusic> doInBackground(Void... params) {
        List<LocalMusic> musics = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only rows with a nonzero IS_MUSIC flag, sorted by title; the projection's order
            // fixes the indexes read below: 0 title, 1 artist, 2 file path.
            cursor = AlarmClockApplication.getAppContext().getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                            MediaStore.Audio.Media.DATA},
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
            // The resolver may return a null cursor, and then the loop does not run.
            while (cursor != null && cursor.moveToNext()) {
                LocalMusic music = new LocalMusic();
                music.setName(cursor.getString(0));
                music.setArtist(cursor.getString(1));
                music.setFilePath(cursor.getString(2));
                musics.add(music);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            // Rows read before the error are discarded for the listener, which gets onFailure.
            markFailed();
        } finally {
            // Closed on success and on failure alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return musics.isEmpty() ? null : musics;
    }
}
