/*
 * Shows a grid of horoscopes and hands every user action to a HoroscopePresenter, which calls back
 * through the HoroscopeView methods to fill the grid, switch the eye icon or close the screen.
 * Views and the adapter are set up before the presenter is created, because loading may call
 * showHoroscopes right away and that needs the adapter. The screen is opened with start, so it
 * finishes back to a caller waiting for a result.
 */
package com.norsadex.remind.horoscope;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.norsadex.remind.base.activity.BaseActivity;
import com.norsadex.remind.horoscope.adapter.HoroscopeAdapter;
import com.norsadex.remind.horoscope.bean.Horoscope;
import com.norsadex.remind.horoscope.presenter.HoroscopePresenter;
import com.norsadex.remind.pro.R;

import java.util.List;

public class HoroscopeActivity extends BaseActivity implements HoroscopeView {

    /**
     * This listener refers to presenter before presenter is assigned. That works because clicks
     * can only arrive after onCreate has finished initPresenter.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the view id is passed on, so the presenter decides what back and eye clicks do.
            presenter.handleClick(v.getId());
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid position indexes the adapter's current list, so the item matches what was
            // drawn at that cell.
            presenter.saveSelectedHoroscope(adapter.getHoroscope(position));
        }
    };

    private ImageView backView;
    private GridView gridView;
    private ImageView eyeView;

    private HoroscopeAdapter adapter;
    private HoroscopePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        bindViews();
        // Must come after bindViews, because the presenter's first load can reach adapter and
        // eyeView through the view callbacks.
        initPresenter();
    }

    private void bindViews() {
        setContentView(R.layout.activity_horoscope);
        backView = (ImageView) findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);
        eyeView = (ImageView) findViewById(R.id.eye_view);
        eyeView.setOnClickListener(clickListener);
        gridView = (GridView) findViewById(R.id.horoscope_grid_view);
        gridView.setOnItemClickListener(itemClickListener);
        adapter = new HoroscopeAdapter(this);
        gridView.setAdapter(adapter);
    }

    private void initPresenter() {
        presenter = new HoroscopePresenter(this);
        presenter.loadHoroscopes();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void close() {
        // Finishing returns control to the activity that called start, whose result callback
        // receives the given request code.
        finish();
    }

    @Override
    public void showHoroscopes(List<Horoscope> horoscopeList) {
        adapter.setHoroscopes(horoscopeList);
    }

    @Override
    public void showOpened() {
        eyeView.setImageResource(R.mipmap.horoscope_open);
    }

    @Override
    public void showClosed() {
        eyeView.setImageResource(R.mipmap.horoscope_close);
    }

    /**
     * Launched for a result so that the calling activity can react when this screen closes.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, HoroscopeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

}
