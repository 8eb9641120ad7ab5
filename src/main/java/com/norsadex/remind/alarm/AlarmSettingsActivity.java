/*
 * Hosts the alarm settings page. onCreate sets the layout, registers on the event bus and lets an
 * AlarmEditIntentHandler read the launch intent; the handler then calls back through
 * AlarmSettingsActivityView to show the settings fragment or close the page. Settings-change
 * events from the bus and back presses both go to the handler instead of the default behavior.
 * Activity results are passed to the fragment found under its tag.
 */
package com.norsadex.remind.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norsadex.remind.alarm.event.AlarmSettingsChangeEvent;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.edit.AlarmEditIntentHandler;
import com.norsadex.remind.base.activity.BaseFragmentActivity;
import com.norsadex.remind.base.eventbus.EventBusHelper;
import com.norsadex.remind.pro.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmSettingsActivity extends BaseFragmentActivity implements AlarmSettingsActivityView {

    private AlarmEditIntentHandler presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContent();
    }

    private void initContent() {
        setupLayout();
        initPresenter();
    }

    private void setupLayout(){
        setContentView(R.layout.activity_alarm_settings);
    }

    private void initPresenter(){
        // Registration lasts for the activity's whole life and ends in onDestroy, so change events
        // can reach the handler until the page is gone.
        EventBusHelper.register(this);

        presenter = new AlarmEditIntentHandler(this);
        presenter.handleIntent(getIntent());
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showSettingsFragment(Alarm alarm) {
        // The tag here must match the one looked up in onActivityResult, or results cannot reach
        // the fragment.
        addFragment(R.id.alarm_settings_fragment_layout, AlarmSettingsFragment.newInstance(alarm), "TAG_ALARM_SETTINGS_FRAGMENT");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go straight to the fragment added in showSettingsFragment, found by the same tag
        // string.
        getSupportFragmentManager().findFragmentByTag("TAG_ALARM_SETTINGS_FRAGMENT").onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmSettingsChangeEvent(AlarmSettingsChangeEvent event){
        presenter.markChanged(event);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the page closes only if the handler decides to, for example
        // through closePage.
        presenter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusHelper.unregister(this);
    }

    /**
     * This form adds no ALARM extra to the intent, unlike the overload below.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, AlarmSettingsActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context,Alarm alarm){
        Intent intent = new Intent(context, AlarmSettingsActivity.class);
        // The alarm goes into the intent as a Parcelable under the key "ALARM".
        intent.putExtra("ALARM",alarm);
        context.startActivity(intent);
    }
}
