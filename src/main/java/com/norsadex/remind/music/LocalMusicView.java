package com.norsadex.remind.music;

import com.norsadex.remind.music.bean.LocalMusic;

import java.util.List;

/**
 * Callbacks the local music presenter drives. LocalMusicActivity implements them.
 */
public interface LocalMusicView {
    void showLoading();

    void showMusics(List<LocalMusic> musics);

    void showEmpty();
}
