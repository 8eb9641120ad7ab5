package com.norsadex.remind.music;

import android.app.Activity;

import com.norsadex.remind.music.bean.Music;

import java.util.List;

/**
 * SearchMusicActivity gets releasePresenter and loadPresenter from BaseMusicActivity, not from its
 * own code.
 */
public interface SearchMusicView {
    Activity getActivity();

    String getKeyword();

    void hideKeyboard();

    void showLoading();

    void showMusics(List<Music> musics);

    void showEmpty();

    void showNetworkError();

    void onMusicSelected(Music music);

    void releasePresenter();

    void loadPresenter();
}
