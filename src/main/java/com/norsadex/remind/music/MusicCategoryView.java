/*
 * Defines the category screen's calls: show loading, list categories, close, and hand a chosen
 * Music back to the caller.
 */
package com.norsadex.remind.music;

import android.app.Activity;

import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;

import java.util.List;

/**
 * Callbacks the category presenter drives. MusicCategoryActivity implements them.
 */
public interface MusicCategoryView {
    Activity getActivity();

    void showLoading();

    void showCategories(List<MusicCategory> categories);

    void closeActivity();

    void returnSelectedMusic(Music music);
}
