package com.norsadex.remind.music.download;

import android.content.Context;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.util.Md5Utils;
import com.norsadex.remind.music.bean.Music;

import java.io.File;

/**
 * Music cache file utility
 */
public class MusicCacheUtil {

    /**
     * Builds the cache file path for a music's media
     *
     * @param music Music
     * @return Download path
     */
    public static String getDownloadPath(Music music) {
        // The name depends only on the media value, so the same media always maps to
        // <cacheDir>/music/<hash>.download.
        File downloadDir = getCacheDirectory("music");
        String fileName = Md5Utils.hashString(music.getMedia()) + ".download";
        return downloadDir.getAbsolutePath() + File.separatorChar + fileName;
    }

    /**
     * Returns the named cache directory, creating it if needed
     *
     * @param name Directory name
     * @return Directory file
     */
    public static File getCacheDirectory(String name) {
        Context context = AlarmClockApplication.getAppContext();
        File cacheDir = context.getCacheDir();
        // If both cache dirs are null, the directory resolves relative to the working directory.
        // The mkdirs result is ignored.
        if (cacheDir == null) {
            cacheDir = context.getExternalCacheDir();
        }
        File cacheFile = new File(cacheDir, name);
        cacheFile.mkdirs();
        return cacheFile;
    }

}
