/*
 * Shows a grid of themes and hands the tapped one back to the calling activity as a result. A
 * caller launches it through start, which puts the current theme in the intent under "THEME". The
 * presenter reads that intent, loads the themes and sends them back through showThemes into the
 * adapter. Back clicks also go to the presenter, which can end the screen through close. Views and
 * the adapter are built before the presenter exists, so any callback into this activity finds the
 * adapter in place.
 */
package com.norsadex.remind.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.analytics.ActivityStack;
import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.theme.adapter.ThemeAdapter;
import com.norsadex.remind.theme.bean.Theme;
import com.norsadex.remind.theme.presenter.ThemePresenter;
import com.bumptech.glide.Glide;

import java.util.List;

public class ThemeActivity extends BaseActivity implements ThemeView {

    private ImageView backView;
    private GridView gridView;
    private ThemeAdapter adapter;
    private ThemePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        initViews();
        initPresenter();
    }

    private void initViews(){
        setContentView(R.layout.activity_theme);
        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(backClickListener);
        gridView = findViewById(R.id.theme_grid_view);
        gridView.setOnItemClickListener(itemClickListener);
        adapter = new ThemeAdapter(this);
        gridView.setAdapter(adapter);
    }

    private void initPresenter(){
        presenter = new ThemePresenter(this);
        presenter.handleIntent(getIntent());
        presenter.loadThemes();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void showThemes(List<Theme> themes) {
        adapter.setThemes(themes);
    }

    @Override
    public void onDataError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory image cache once the grid that loaded the theme thumbnails is
        // destroyed.
        Glide.get(this).clearMemory();
        Glide.get(AlarmClockApplication.getAppContext()).clearMemory();
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // If building the result fails, for example on an out-of-range position, the error is
            // reported and the screen stays open with no result set.
            try {
                Theme theme = adapter.getTheme(position);
                Intent intent = new Intent();
                intent.putExtra("THEME", theme);
                // The chosen theme goes back under the same "THEME" key that start uses for the
                // incoming theme, so one key serves both directions.
                setResult(Activity.RESULT_OK, intent);
                ActivityStack.themeItemClicked();
                finish();
            }catch (Exception e){
                ErrorReporter.report(e);
            }
        }
    };

    /**
     * Must be called from an Activity so that its onActivityResult receives RESULT_OK and the
     * chosen theme under requestCode. The theme passed in is what the presenter reads from the
     * launching intent.
     */
    public static void start(Activity context, Theme theme, int requestCode){
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.putExtra("THEME", theme);
        context.startActivityForResult(intent, requestCode);
    }
}
