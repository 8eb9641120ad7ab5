/*
 * Base screen shown over the lock screen while an alarm rings, handing every decision to an
 * AlarmDismisser presenter. onCreate sets the window flags, builds and starts the presenter, then
 * registers on the event bus and passes the launch intent to it; the shown subclasses call
 * super.onCreate before building their own views, so the presenter already exists when they run.
 * Bus events, key presses and onStop are forwarded to the presenter, and onDestroy unregisters
 * before the presenter releases its resources.
 */
package com.norsadex.remind.alarm.dismiss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.dismiss.event.DismissScreen;
import com.norsadex.remind.alarm.dismiss.event.DismissTracker;
import com.norsadex.remind.alarm.dismiss.presenter.AlarmDismisser;
import com.norsadex.remind.base.eventbus.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DismissActivity extends Activity implements DismissView {

    protected AlarmDismisser presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initPresenter();
        initData();
    }

    private void initWindow() {
        Window window = getWindow();
        // These flags let the window appear above the keyguard, dismiss it, fill the screen and
        // keep the display on while the alarm rings.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Must run before initData, which calls handleIntent on this presenter.
     */
    private void initPresenter() {
        presenter = new AlarmDismisser(this);
        presenter.startScheduler();
    }

    private void initData() {
        EventBusHelper.register(this);
        presenter.handleIntent(getIntent());
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the presenter's reaction runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishDismissEvent(DismissTracker event) {
        presenter.markDismissed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenOffEvent(DismissScreen event) {
        presenter.onScreenOff();
    }

    /**
     * The presenter alone decides key handling; its return value tells Android whether the key was
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return presenter.onKey(keyCode, event);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Relaunches the concrete subclass from the application context, which needs NEW_TASK because
     * it is not an activity; unlike the static launch helpers, this intent carries no PREVIEW or
     * ALARM extras.
     */
    @Override
    public void restartActivity() {
        Intent intent = new Intent(AlarmClockApplication.getAppContext(), this.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmClockApplication.getAppContext().startActivity(intent);
    }

    /**
     * Gives the presenter a chance to bring the screen back when the user leaves before
     * dismissing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        presenter.restartIfNotDismissed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The activity stops receiving events before the presenter releases its resources.
        EventBusHelper.unregister(this);

        presenter.releaseResources();
    }

    /**
     * Entry point the subclasses' UI calls once the user finishes their task; the presenter
     * performs the dismissal.
     */
    public void dismissAlarm() {
        presenter.finishDismiss();
    }

    public Alarm getAlarm() {
        return presenter.getAlarm();
    }
}
