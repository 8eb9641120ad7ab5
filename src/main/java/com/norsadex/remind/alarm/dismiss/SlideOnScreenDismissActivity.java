/*
 * Dismiss screen where the user drags a SlideLockView to stop the alarm. super.onCreate runs first
 * so DismissActivity's presenter exists, then the layout is bound and a NameHint is created to
 * fill the alarm name through setName. A completed slide calls dismissAlarm, which hands off to
 * the base presenter; start and startPreview differ only in the PREVIEW flag.
 */
package com.norsadex.remind.alarm.dismiss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.dismiss.presenter.NameHint;
import com.norsadex.remind.alarm.json.AlarmUtil;
import com.norsadex.remind.alarm.view.SlideLockView;
import com.norsadex.remind.pro.R;

public class SlideOnScreenDismissActivity extends DismissActivity implements SlideOnScreenView {

    private ImageView backgroundView;
    private TextView timeView;
    private TextView nameView;
    private SlideLockView slideLockView;

    private NameHint slidePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        bindViews();
        initData();
    }

    private void bindViews() {
        setContentView(R.layout.activity_slide_on_screen_dismiss);
        backgroundView = (ImageView) findViewById(R.id.bg_view);
        // If decoding the large background image runs out of memory, the primary colour is used
        // instead so the screen still opens.
        try {
            backgroundView.setImageResource(R.mipmap.slide_on_screen_background);
        } catch (OutOfMemoryError e) {
            backgroundView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        timeView = (TextView) findViewById(R.id.time_view);
        nameView = (TextView) findViewById(R.id.name_view);
        slideLockView = (SlideLockView) findViewById(R.id.slide_lock_view);
        // lockListener is a field initialiser, so it is already set when bindViews runs during
        // onCreate.
        slideLockView.setLockListener(lockListener);
    }

    /**
     * A completed slide goes through DismissActivity.dismissAlarm, which asks the base presenter
     * to finish the dismissal.
     */
    private SlideLockView.SlideLockListener lockListener = new SlideLockView.SlideLockListener() {
        @Override
        public void onUnlocked() {
            SlideOnScreenDismissActivity.this.dismissAlarm();
        }
    };

    private void initData() {
        updateTime();

        slidePresenter = new NameHint(this);
        slidePresenter.showHint();
    }

    @Override
    public void updateTime() {
        timeView.setText(AlarmUtil.getCurrentTime());
    }

    @Override
    public void setName(String alarmName) {
        nameView.setText(alarmName);
    }

    public static void start(Context context, Alarm alarm) {
        launch(context, false, alarm);
    }

    public static void startPreview(Context context, Alarm alarm) {
        launch(context, true, alarm);
    }

    /**
     * NEW_TASK lets callers start it from a non-activity context; the PREVIEW and ALARM extras
     * reach the presenter through handleIntent(getIntent()).
     */
    private static void launch(Context context, boolean preview, Alarm alarm) {
        Intent intent = new Intent(context, SlideOnScreenDismissActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PREVIEW", preview);
        intent.putExtra("ALARM", alarm);

        context.startActivity(intent);
    }

}
