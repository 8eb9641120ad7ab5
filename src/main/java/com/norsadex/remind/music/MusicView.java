/*
 * Display states a music list presenter drives; BaseMusicActivity already supplies
 * showNetworkError and getCategory.
 */
package com.norsadex.remind.music;

import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;

import java.util.List;

public interface MusicView {
    void showLoading();

    void showMusics(List<Music> musics);

    void showEmpty();

    void showNetworkError();

    MusicCategory getCategory();
}
