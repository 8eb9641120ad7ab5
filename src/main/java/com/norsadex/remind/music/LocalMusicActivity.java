/*
 * Lists LocalMusic items on the shared music list screen, with the title bar shown and the search
 * bar hidden. A LocalMusicPresenter loads the items and switches the screen between loading, list
 * and empty states through LocalMusicView. Playback, network error display and the returned
 * selection come from BaseMusicActivity.
 */
package com.norsadex.remind.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsadex.remind.music.bean.LocalMusic;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.presenter.LocalMusicPresenter;

import java.util.List;

public class LocalMusicActivity extends BaseMusicActivity implements LocalMusicView {
    private LocalMusicPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    private void initialize() {
        initViews();
        initPresenter();
    }

    /**
     * Runs after BaseMusicActivity.onCreate has inflated the layout, so titleBarLayout and
     * searchLayout are already found.
     */
    private void initViews() {
        titleBarLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
    }

    private void initPresenter() {
        presenter = new LocalMusicPresenter(this);
        presenter.load();
    }

    @Override
    public void showLoading() {
        musicListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMusics(List<LocalMusic> musics) {
        musicListView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        musicAdapter.setLocalMusics(musics);
    }

    @Override
    public void showEmpty() {
        musicListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    /**
     * The category goes into the intent as MUSIC_CATEGORY, and BaseMusicActivity hands that intent
     * to its presenter. The selection comes back to the caller's onActivityResult under
     * requestCode.
     */
    public static void start(Activity activity, MusicCategory category, int requestCode) {
        Intent intent = new Intent(activity, LocalMusicActivity.class);
        intent.putExtra("MUSIC_CATEGORY", category);
        activity.startActivityForResult(intent, requestCode);
    }
}
