/*
 * Shows music categories in a grid and passes back the music the user finally picks. A
 * MusicCategoryPresenter loads the categories and fills a HeaderGridView once loading ends. The
 * same presenter handles the back and search buttons by view id and grid taps by category. Results
 * from screens opened here come back through onActivityResult to that presenter, and
 * returnSelectedMusic sends a chosen Music up to this activity's own caller as SELECTED_MUSIC.
 */
package com.norsadex.remind.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.music.adapter.MusicCategoryAdapter;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.presenter.MusicCategoryPresenter;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.view.HeaderGridView;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class MusicCategoryActivity extends BaseActivity implements MusicCategoryView {
    private ImageView backView;
    private ImageView searchView;
    private HeaderGridView gridView;
    private MusicCategoryAdapter adapter;

    private ProgressWheel loadingView;

    private MusicCategoryPresenter presenter;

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
        setContentView(R.layout.activity_music_category);

        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);
        searchView = (ImageView) findViewById(R.id.search_view);
        searchView.setOnClickListener(clickListener);
        gridView = (HeaderGridView) findViewById(R.id.music_category_grid_view);
        gridView.setOnItemClickListener(itemClickListener);
        adapter = new MusicCategoryAdapter(this);
        gridView.setAdapter(adapter);

        loadingView = (ProgressWheel) findViewById(R.id.loading_view);
    }

    private void initPresenter() {
        presenter = new MusicCategoryPresenter(this);
        presenter.loadCategories();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The loading wheel and the grid are never shown together; showCategories flips them back
     * before filling the adapter.
     */
    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    @Override
    public void showCategories(List<MusicCategory> categories) {
        loadingView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        adapter.setCategories(categories);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void returnSelectedMusic(Music music) {
        Intent intent = new Intent();
        intent.putExtra("SELECTED_MUSIC", music);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded unchanged whatever its request code, and the presenter decides
        // which requests and result codes matter.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is cancelled before super.onDestroy. Both Glide memory caches are then
        // cleared, as in BaseMusicActivity.
        presenter.cancel();
        super.onDestroy();
        Glide.get(this).clearMemory();
        Glide.get(AlarmClockApplication.getAppContext()).clearMemory();
    }

    /**
     * Unlike the list screens, no category extra is sent. The caller gets SELECTED_MUSIC back
     * under requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MusicCategoryActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.handleClick(v.getId());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid position indexes directly into the adapter's categories before the
            // presenter opens the chosen one.
            MusicCategory category = adapter.getCategory(position);
            presenter.openCategory(category);
        }
    };
}
