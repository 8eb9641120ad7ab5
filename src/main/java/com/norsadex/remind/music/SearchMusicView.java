package com.norsadex.remind.music;

import android.app.Activity;

import com.norsadex.remind.music.bean.Music;

import java.util.List;

/**
 * SearchMusicActivity gets resetCurrentDownload and releaseCurrentPlayer from BaseMusicActivity,
 * not from its own code.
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

    void resetCurrentDownload();

    void releaseCurrentPlayer();
}
