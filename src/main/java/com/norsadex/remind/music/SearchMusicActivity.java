/*
 * Searches for music on the shared list screen, with the search bar shown in place of the title
 * bar. The typed keyword, editor actions and search button clicks go to a SearchPresenter, which
 * reports loading, results or an empty state through SearchMusicView. Row taps go first to the
 * presenter's rating check, and onMusicSelected passes a music on to BaseMusicActivity's playback.
 */
package com.norsadex.remind.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.presenter.SearchPresenter;

import java.util.List;

public class SearchMusicActivity extends BaseMusicActivity implements SearchMusicView {
    private SearchPresenter presenter;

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
        titleBarLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);

        // Focus goes to the search field at start so typing begins there.
        searchEditText.requestFocus();
        searchEditText.setOnEditorActionListener(editorListener);
        searchButton.setOnClickListener(clickListener);
    }

    private void initPresenter() {
        // No load call is made here, unlike the other list screens.
        presenter = new SearchPresenter(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getKeyword() {
        // String.valueOf turns the Editable into a plain String for the presenter.
        return String.valueOf(searchEditText.getText());
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    @Override
    public void showLoading() {
        // Old results are cleared from the adapter first, so they don't reappear when the list is
        // shown again.
        clearMusics();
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

    // Hands the music to the base class' default click handling
    @Override
    public void onMusicSelected(Music music) {
        super.onMusicClicked(music);
    }

    @Override
    protected void onMusicClicked(Music music) {
        // Base row taps reach this through the overridden hook, so playback waits on the
        // presenter's rating check. onMusicSelected uses super to skip this override.
        presenter.checkRatingAndPlay(music);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search presenter is cancelled after the base onDestroy has stopped playback.
        presenter.cancel();
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SearchMusicActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private TextView.OnEditorActionListener editorListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // The presenter's return value tells the EditText whether it consumed the editor
            // action.
            return presenter.handleKey(actionId, keyEvent);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.handleClick(v.getId());
        }
    };
}
