/*
 * Lazily creates one shared ThemeManager. On its first creation in a process, it stores seven
 * built-in themes through ThemeRepository, unless the themeHasBeanInitialized preference is
 * already true. Each built-in theme gets white content text, white date text at alpha 179 of 255,
 * and android.resource URIs for its more icon and list background.
 */
package com.norsadex.remind.theme.manager;

import android.graphics.Color;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.note.ui.NoteNotifier;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.theme.bean.Theme;
import com.norsadex.remind.theme.repository.ThemeRepository;

/**
 * Owns the note themes. On first use (pref themeHasBeanInitialized) it writes the built-in themes,
 * one per note background theme_note_01 … 07, into THEME_ENTITY.
 */
public class ThemeManager {

    /**
     * Indexes 0 to 6 produce ids theme_0 to theme_6, each with the same number as its type and
     * list background index.
     */
    private static final int THEME_COUNT = 7;

    private static ThemeManager instance;

    /**
     * Synchronized so two threads cannot both build the instance; the caller that creates it also
     * runs the theme writes on its own thread.
     */
    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
            instance.initThemes();
        }
        return instance;
    }

    private void initThemes() {
        if (AlarmClockApplication.getPrefs().getThemeHasBeanInitialized().get()) {
            return;
        }
        ThemeRepository repository = new ThemeRepository();
        boolean saved = true;
        for (int i = 0; i < THEME_COUNT; i++) {
            // The non-short-circuit &= still runs every save after one fails. The flag written is
            // true only if all seven saves returned true, so any failure makes the next process
            // try all seven again.
            saved &= repository.saveTheme(buildTheme(i));
        }
        AlarmClockApplication.getPrefs().getThemeHasBeanInitialized().put(saved);
    }

    /** Theme i shows background theme_note_0(i+1) (NoteNotifier.getNoteThemeResId). */
    private Theme buildTheme(int index) {
        String pkg = "android.resource://" + AlarmClockApplication.getAppContext().getPackageName();
        Theme theme = new Theme();
        theme.setId("theme_" + index);
        theme.setType(index);
        theme.setContentColor(Color.WHITE);
        theme.setDateColor(Color.argb(179, 255, 255, 255));
        theme.setMore(pkg + "/" + R.mipmap.note_list_item_more_white);
        theme.setShowListBackground(index);
        theme.setSelectListBackground(pkg + "/" + NoteNotifier.getNoteThemeResId(index));
        return theme;
    }
}
