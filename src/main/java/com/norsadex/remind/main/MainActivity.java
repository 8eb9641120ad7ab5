/*
 * Hosts the main screen: a two-page ViewPager (alarms at 0, notes at 1) with a title, pro and
 * settings buttons, and one tab button per page. onCreate applies the saved locale before
 * inflating, then binds views and creates MainPresenter. Clicks, page changes and lifecycle events
 * (resume, new intent, activity result, back, destroy) go to the presenter. The presenter calls
 * back through MainView to switch pages, restyle tabs, open settings or close.
 */
package com.norsadex.remind.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.analytics.AddAlarmTracker;
import com.norsadex.remind.analytics.NoteTracker;
import com.norsadex.remind.base.activity.BaseFragmentActivity;
import com.norsadex.remind.language.util.LanguageHelper;
import com.norsadex.remind.main.pager.MainPagerAdapter;
import com.norsadex.remind.main.presenter.MainPresenter;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.settings.SettingsActivity;

public class MainActivity extends BaseFragmentActivity implements MainView {
    private TextView titleView;
    private ImageView proView;
    private ImageView settingsView;

    private ViewPager pager;
    private ImageView alarmView;
    private ImageView noteView;

    private MainPagerAdapter pagerAdapter;
    private MainPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so that the layout's strings resolve in the applied
        // locale.
        LanguageHelper.applySavedLanguage();
        setupViews();
    }

    private void setupViews() {
        // Views are bound before the presenter exists. The click lambdas read the presenter field
        // only when tapped, and handleIntent may call showNotePage, which needs the pager already
        // set up.
        bindViews();
        initPresenter();
    }

    private void bindViews() {
        setContentView(R.layout.activity_main);
        titleView = (TextView) findViewById(R.id.title_view);
        proView = (ImageView) findViewById(R.id.pro_view);
        proView.setOnClickListener(v -> presenter.onClick(v.getId()));
        settingsView = (ImageView) findViewById(R.id.settings_view);
        settingsView.setOnClickListener(v -> presenter.onClick(v.getId()));

        pager = (ViewPager) findViewById(R.id.main_view_pager);
        pager.addOnPageChangeListener(pageChangeListener);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        alarmView = (ImageView) findViewById(R.id.alarm_view);
        alarmView.setOnClickListener(v -> presenter.onClick(v.getId()));
        noteView = (ImageView) findViewById(R.id.note_view);
        noteView.setOnClickListener(v -> presenter.onClick(v.getId()));
    }

    private void initPresenter() {
        presenter = new MainPresenter(this);
        // Handles the launch intent here; intents delivered later arrive through onNewIntent.
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        presenter.handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is not handled here; the presenter passes it on to every attached fragment.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public MainActivity getActivity() {
        return this;
    }

    @Override
    public void openSettings() {
        SettingsActivity.start(this);
    }

    @Override
    public void showAlarmPage() {
        // Only changes the page; tab styling and the title follow through pageChangeListener and
        // the presenter.
        pager.setCurrentItem(0);
    }

    @Override
    public void onAlarmTabSelected() {
        alarmView.setImageResource(R.mipmap.main_alarm_selected);
        alarmView.setBackgroundResource(R.color.main_tab_selected_color);
        titleView.setText(pagerAdapter.getTitleResId(0));

        // Tracked on each selection, whether it comes from a tap or a swipe.
        AddAlarmTracker.trackAlarmTabClicked();
    }

    @Override
    public void onAlarmTabDeselected() {
        alarmView.setImageResource(R.mipmap.main_alarm_normal);
        alarmView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void showNotePage() {
        pager.setCurrentItem(1);
    }

    @Override
    public void onNoteTabSelected() {
        noteView.setImageResource(R.mipmap.main_note_selected);
        noteView.setBackgroundResource(R.color.main_tab_selected_color);
        titleView.setText(pagerAdapter.getTitleResId(1));

        NoteTracker.tabClicked();
    }

    @Override
    public void onNoteTabDeselected() {
        noteView.setImageResource(R.mipmap.main_note_normal);
        noteView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Only onPageSelected acts: it passes the position to the presenter, so swipes update the tab
     * icons and title just as clicks do.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            presenter.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int value) {

        }
    };

    @Override
    public void onBackPressed() {
        // The default back handling is replaced: the presenter either shows its add-alarm prompt
        // or calls close.
        presenter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter clears the AlarmAnalytics hasAlarms flag as this activity goes away.
        presenter.onDestroy();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK ends every activity in the task before this one starts; the
        // language screen relies on this to rebuild everything.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static Intent noteShortcutIntent() {
        // Uses the application context because this intent is built for the launcher shortcut;
        // "FROM" = 3 makes handleIntent open the note page.
        Intent intent = new Intent(AlarmClockApplication.getAppContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("FROM", 3);
        return intent;
    }
}
