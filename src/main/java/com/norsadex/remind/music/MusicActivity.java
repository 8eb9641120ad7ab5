/*
 * Lists Music items for one category on the shared music list screen. BaseMusicActivity first sets
 * up the views and its playback presenter. A MusicListPresenter then loads the list and drives the
 * loading, list and empty states through MusicView. The network error state and getCategory also
 * come from BaseMusicActivity.
 */
package com.norsadex.remind.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.presenter.MusicListPresenter;

import java.util.List;

public class MusicActivity extends BaseMusicActivity implements MusicView {
    private MusicListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    private void initialize() {
        initViews();
        initPresenter();
    }

    private void initViews() {
        titleBarLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
    }

    private void initPresenter() {
        presenter = new MusicListPresenter(this);
        presenter.loadMusic();
    }

    @Override
    public void showLoading() {
        musicListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showMusics(List<Music> musics) {
        musicListView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        musicAdapter.setMusics(musics);
    }

    @Override
    public void showEmpty() {
        musicListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        networkErrorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list presenter is cancelled only after the base onDestroy has stopped playback and
        // cleared Glide's memory caches.
        presenter.cancel();
    }

    /**
     * Same contract as LocalMusicActivity.start: the category goes in as MUSIC_CATEGORY, and the
     * selected music returns as the SELECTED_MUSIC extra.
     */
    public static void start(Activity activity, MusicCategory category, int requestCode) {
        Intent intent = new Intent(activity, MusicActivity.class);
        intent.putExtra("MUSIC_CATEGORY", category);
        activity.startActivityForResult(intent, requestCode);
    }
}
