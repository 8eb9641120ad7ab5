/*
 * Loads the stored themes from ThemeRepository on a background task and reports them to a
 * ThemeView. A null or empty list calls onDataEmpty and a failure calls onDataError. Otherwise,
 * each theme is flagged as selected when it equals the note's current theme, before showThemes is
 * called. handleIntent has to run before the results arrive, or no theme comes back selected. The
 * back view closes the screen.
 */
package com.norsadex.remind.theme.presenter;

import android.content.Intent;

import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.theme.ThemeView;
import com.norsadex.remind.theme.bean.Theme;
import com.norsadex.remind.theme.repository.ThemeRepository;

import java.util.List;

/**
 * Loads the stored themes in the background and marks the note's current theme as selected.
 */
public class ThemePresenter {

    private ThemeView view;
    private Theme currentTheme;

    /**
     * One loader per presenter; loadThemes runs it through executeTask, and its result reaches the
     * listener set in the constructor.
     */
    private BaseAsyncTask<Void, List<Theme>> themeLoader = new BaseAsyncTask<Void, List<Theme>>() {
        @Override
        protected List<Theme> doInBackground(Void... params) {
            return new ThemeRepository().loadThemes();
        }
    };

    public ThemePresenter(ThemeView view) {
        this.view = view;
        themeLoader.setCallbackListener(new BaseAsyncTask.BaseCallbackListener<List<Theme>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<Theme> themes) {
                if (themes == null || themes.isEmpty()) {
                    ThemePresenter.this.view.onDataEmpty();
                    return;
                }
                for (Theme theme : themes) {
                    // The flag is set on every theme, so one already marked selected is cleared
                    // unless it equals currentTheme; with a null currentTheme the result rests on
                    // Theme.equals.
                    theme.setSelected(theme.equals(currentTheme));
                }
                ThemePresenter.this.view.showThemes(themes);
            }

            @Override
            public void onFailure() {
                ThemePresenter.this.view.onDataError();
            }
        });
    }

    /** The note's current theme comes in under "THEME" (may be absent). */
    public void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra sets currentTheme to null, which leaves the previous value behind
            // only when the intent itself is null.
            currentTheme = intent.getParcelableExtra("THEME");
        }
    }

    public void loadThemes() {
        themeLoader.executeTask();
    }

    public void onViewClick(int viewId) {
        if (viewId == R.id.back_view) {
            view.close();
        }
    }
}
