/*
 * Runs music search for the search screen. It reads the keyword from the view, ignores blank or
 * repeated queries, stops any preview or download in progress, and replaces the pending request
 * with a new one. Results become a list, an empty state or a network error. Before a chosen song
 * is returned, a stored lock flag may show a rating dialog instead.
 */
package com.norsadex.remind.music.presenter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.music.SearchMusicView;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.model.ApiClientFactory;
import com.norsadex.remind.music.model.SearchMusicModel;
import com.norsadex.remind.music.view.MusicLockRatingDialog;
import com.norsadex.remind.pro.R;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;

import java.util.List;

public class SearchPresenter {

    private SearchMusicView view;
    private String keyword;
    private SearchMusicModel model;

    public SearchPresenter(SearchMusicView view) {
        this.view = view;
    }

    /**
     * Either the keyboard's search action or an Enter key event triggers search; returning true
     * marks the event handled.
     */
    public boolean handleKey(int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            search();
            return true;
        }
        return false;
    }

    public void search() {
        String tmpKeyword = view.getKeyword();
        // Example: "Rain" after a search for "rain" is skipped, since the comparison ignores case,
        // and an all-space keyword is skipped too. The untrimmed text is what gets sent.
        if (TextUtils.isEmpty(tmpKeyword)
                || TextUtils.isEmpty(tmpKeyword.trim())
                || tmpKeyword.equalsIgnoreCase(keyword)) {
            return;
        }
        keyword = tmpKeyword;
        view.hideKeyboard();
        view.resetCurrentDownload();
        view.releaseCurrentPlayer();
        view.showLoading();
        // Each search uses a fresh model, made after the old one's call is cancelled and dropped.
        cancelSearch();
        model = new SearchMusicModel();
        model.search(keyword, new ApiClientFactory.ResultCallback<SearchMusicModel.SearchMusicResponse>() {
            @Override
            public void onSuccess(SearchMusicModel.SearchMusicResponse result) {
                if (result != null) {
                    List<Music> results = result.getResults();
                    if (results != null && !results.isEmpty()) {
                        view.showMusics(results);
                    } else {
                        view.showEmpty();
                    }
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFailure() {
                view.showNetworkError();
            }
        });
    }

    private void cancelSearch() {
        if (model != null) {
            model.cancel();
            model = null;
        }
    }

    public void handleClick(int id) {
        switch (id) {
            case R.id.search_button:
                search();
                break;
        }
    }

    public void cancel() {
        cancelSearch();
    }

    public void checkRatingAndPlay(final Music music) {
        // The lock flag is read from preferences on every selection. When it is set, the dialog is
        // shown and the song is not returned. Confirming only clears the flag, so the song must be
        // picked again.
        final BooleanPrefField lockSearch = new AppPreferences(
                AlarmClockApplication.getAppContext()).getLockSearch();
        if (lockSearch.get()) {
            new MusicLockRatingDialog(view.getActivity(), new MusicLockRatingDialog.OnRatingListener() {
                @Override
                public void onConfirm() {
                    lockSearch.put(false);
                }
            }).show();
        } else {
            view.onMusicSelected(music);
        }
    }
}
