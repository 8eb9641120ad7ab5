/*
 * Hosts the music list screen that LocalMusicActivity, MusicActivity and SearchMusicActivity build
 * on. onCreate inflates one layout holding a title bar, a search bar, the list, a loading wheel,
 * an empty message and a network error block, and each subclass decides which of these are
 * visible. Back clicks, row taps and the per-row play, stop and cancel actions all go to a
 * MusicPlaybackPresenter built from the launch intent. A chosen Music is handed back to the caller
 * as the SELECTED_MUSIC result extra.
 */
package com.norsadex.remind.music;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.music.adapter.MusicAdapter;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.presenter.MusicPlaybackPresenter;
import com.norsadex.remind.pro.R;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;

public class BaseMusicActivity extends BaseActivity implements BaseMusicView {
    protected RelativeLayout titleBarLayout;
    protected ImageView backView;
    protected TextView nameView;
    protected RelativeLayout searchLayout;
    protected EditText searchEditText;
    protected ImageView searchButton;

    protected ListView musicListView;
    protected MusicAdapter musicAdapter;

    protected ProgressWheel loadingView;
    protected LinearLayout emptyLayout;
    protected TextView emptyView;
    protected LinearLayout networkErrorLayout;

    /**
     * Private to this class, so each subclass keeps its own separate presenter field. This one
     * handles playback, downloads and back clicks for every subclass.
     */
    private MusicPlaybackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate first, so these views and this presenter already exist
        // when their own setup runs. initialize is private here, so a subclass method with the
        // same name does not replace it.
        initialize();
    }

    private void initialize() {
        initViews();
        // Views are set before the presenter is built, so callbacks such as setTitle or
        // notifyMusicChanged find nameView and musicAdapter ready.
        initPresenter();
    }

    private void initViews() {
        setContentView(R.layout.activity_base_music);

        titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);

        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(backClickListener);

        nameView = (TextView) findViewById(R.id.name_view);

        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchEditText = (EditText) findViewById(R.id.search_edit_text);
        searchButton = (ImageView) findViewById(R.id.search_button);

        musicListView = (ListView) findViewById(R.id.music_list_view);
        musicListView.setOnItemClickListener(itemClickListener);
        musicAdapter = new MusicAdapter(this);
        musicAdapter.setListener(adapterListener);
        musicListView.setAdapter(musicAdapter);

        loadingView = (ProgressWheel) findViewById(R.id.loading_view);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyView = (TextView) findViewById(R.id.empty_view);
        // The empty message is fixed to the no-songs text for every subclass.
        emptyView.setText(R.string.music_no_songs);

        networkErrorLayout = (LinearLayout) findViewById(R.id.network_error_layout);
    }

    private void initPresenter() {
        presenter = new MusicPlaybackPresenter(this);
        presenter.handleIntent(getIntent());
    }

    @Override
    public void setTitle(String text) {
        nameView.setText(text);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void returnMusic(Music music) {
        Intent intent = new Intent();
        // Uses the same SELECTED_MUSIC key as MusicCategoryActivity's result, so a picked music
        // can be passed up the chain unchanged.
        intent.putExtra("SELECTED_MUSIC", music);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void notifyMusicChanged() {
        musicAdapter.notifyDataSetChanged();
    }

    public MusicCategory getCategory() {
        return presenter.getCategory();
    }

    public void resetCurrentDownload() {
        presenter.resetCurrentDownload();
    }

    public void releaseCurrentPlayer() {
        presenter.releaseCurrentPlayer();
    }

    public void clearMusics() {
        musicAdapter.clear();
    }

    /**
     * Shows only the error block and hides the other three content areas. This keeps one state
     * visible at a time, matching the subclasses' showLoading, showMusics and showEmpty.
     */
    public void showNetworkError() {
        musicListView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped before Glide's memory caches are cleared, for both this activity and
        // the application context.
        presenter.stopCurrent();
        Glide.get(this).clearMemory();
        Glide.get(AlarmClockApplication.getAppContext()).clearMemory();
    }

    /**
     * Default row-tap action. SearchMusicActivity overrides it to check rating first and reaches
     * this version through super.
     */
    protected void onMusicClicked(Music music) {
        presenter.playMusic(music);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.handleClick(v.getId());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position is looked up in the adapter and sent through onMusicClicked, so an
            // override of that hook changes what a row tap does.
            Music music = musicAdapter.getMusic(position);
            onMusicClicked(music);
        }
    };

    /**
     * Buttons inside adapter rows report here. Play, stop and cancel-download each go straight to
     * the presenter and skip the onMusicClicked hook.
     */
    private MusicAdapter.MusicActionListener adapterListener = new MusicAdapter.MusicActionListener() {
        @Override
        public void onPlay(Music music) {
            presenter.onPlayClick(music);
        }

        @Override
        public void onStop(Music music) {
            presenter.stopPlayback(music);
        }

        @Override
        public void onCancel(Music music) {
            presenter.stopDownload(music);
        }
    };
}
