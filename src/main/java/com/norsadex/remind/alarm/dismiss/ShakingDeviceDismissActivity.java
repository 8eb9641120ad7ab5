/*
 * Dismiss screen where the user shakes the phone; a ShakeController drives it and writes back
 * through setName and setShakeCount. super.onCreate runs first so DismissActivity's presenter
 * exists, then the views are bound before the controller is created and shows its hint, because
 * those callbacks write into the bound TextViews. start and startPreview differ only in the
 * PREVIEW flag put on the intent.
 */
package com.norsadex.remind.alarm.dismiss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.dismiss.presenter.ShakeController;
import com.norsadex.remind.alarm.json.AlarmUtil;
import com.norsadex.remind.pro.R;

public class ShakingDeviceDismissActivity extends DismissActivity implements ShakingDeviceView {

    private ImageView backgroundView;
    private TextView timeView;
    private TextView nameView;
    private TextView tipView;

    private ShakeController shakingPresenter;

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
        setContentView(R.layout.activity_shaking_device_dismiss);
        backgroundView = (ImageView) findViewById(R.id.bg_view);
        // If decoding the large background image runs out of memory, the primary colour is used
        // instead so the screen still opens.
        try {
            backgroundView.setImageResource(R.mipmap.shaking_device_background);
        } catch (OutOfMemoryError e) {
            backgroundView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        timeView = (TextView) findViewById(R.id.time_view);
        nameView = (TextView) findViewById(R.id.name_view);
        tipView = (TextView) findViewById(R.id.shake_tip_view);
    }

    private void initData() {
        updateTime();

        shakingPresenter = new ShakeController(this);
        shakingPresenter.showHint();
    }

    @Override
    public void updateTime() {
        timeView.setText(AlarmUtil.getCurrentTime());
    }

    @Override
    public void setName(String alarmName) {
        nameView.setText(alarmName);
    }

    @Override
    public void setShakeCount(int shakeCount) {
        // The string resource is a format taking the count; with shakeCount 5 the tip shows 5 in
        // place of its placeholder.
        String shakeTip = String.format(getString(R.string.shaking_to_dismiss), shakeCount);
        tipView.setText(shakeTip);
    }

    /**
     * The sensor is stopped after the base class has unregistered from the bus and released its
     * presenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        shakingPresenter.stopSensor();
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
        Intent intent = new Intent(context, ShakingDeviceDismissActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PREVIEW", preview);
        intent.putExtra("ALARM", alarm);

        context.startActivity(intent);
    }

}
