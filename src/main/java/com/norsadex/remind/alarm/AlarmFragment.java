/*
 * Shows the alarm list and sends user actions to an AlarmListPresenter, which drives the list back
 * through the AlarmListView methods showAlarms, clearAlarms and refreshAlarms. The presenter is
 * created and its service started in onCreate and released in onDestroy. Views, the adapter and
 * the presenter's timer are set up once the activity exists, and alarms are reloaded on every
 * resume. Taps open the settings page, long presses expand a row, and the adapter's switch, delete
 * and copy callbacks go to the presenter. While the view exists, the fragment listens on the event
 * bus and turns two events into dialogs on the main thread.
 */
package com.norsadex.remind.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.norsadex.remind.alarm.adapter.AlarmListAdapter;
import com.norsadex.remind.alarm.event.AlarmItem;
import com.norsadex.remind.alarm.event.DefaultAlarmItem;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.edit.AlarmListPresenter;
import com.norsadex.remind.alarm.view.AlarmSettingsSuccessDialog;
import com.norsadex.remind.analytics.AlarmDialogHelper;
import com.norsadex.remind.base.eventbus.EventBusHelper;
import com.norsadex.remind.base.fragment.BaseFragment;
import com.norsadex.remind.permission.AutoStartActivity;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.view.CommonDialog;
import com.norsadex.remind.weather.WeatherFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The alarm list fragment
 */
public class AlarmFragment extends BaseFragment implements AlarmListView {

    private ListView listView;
    private AlarmListAdapter adapter;
    private ImageView addAlarmView;

    /**
     * Every listener and AlarmListView callback goes through this; it lives from onCreate to
     * onDestroy, longer than the views.
     */
    private AlarmListPresenter presenter;

    /**
     * opens the settings page of the tapped alarm
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> adapter, final View view, final int i, final long id) {
            // The outer adapter field is named explicitly because the callback parameter of the
            // same name shadows it. A null alarm from the adapter makes the tap do nothing.
            Alarm alarm = AlarmFragment.this.adapter.getAlarm(i);
            if (alarm != null) {
                AlarmSettingsActivity.start(getContext(), alarm);
            }
        }
    };

    /**
     * Returning true consumes the long press, so Android does not also deliver an item click and
     * open the settings page.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
            adapter.setExpandedPosition(i);
            return true;
        }
    };

    /**
     * forwards the item actions of the adapter to the presenter
     */
    private AlarmListAdapter.OnAlarmActionListener adapterListener = new AlarmListAdapter.OnAlarmActionListener() {
        @Override
        public void onSwitchChanged(boolean isOn, Alarm target) {
            presenter.toggleAlarm(isOn, target);
        }

        @Override
        public void onDelete(Alarm target) {
            presenter.deleteAlarm(target);
        }

        @Override
        public void onCopy(Alarm alarm) {
            presenter.copyAlarm(alarm);
        }
    };

    /**
     * The clicked view's id is passed on, so the presenter tells buttons apart by id and any id it
     * checks must match the layout.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onAddClicked(v.getId());
        }
    };

    /**
     * Fragment.getActivity() returns null while the fragment is detached, so callers get null in
     * that state.
     */
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built with this fragment as its view, so the service starts once per
        // fragment instance and not again each time the view is recreated.
        presenter = new AlarmListPresenter(this);
        presenter.startService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so bus events reach this fragment only while
        // its view hierarchy exists.
        EventBusHelper.register(this);

        return inflater.inflate(R.layout.fragment_alarm, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here because getView() then returns the layout inflated in onCreateView, which
        // initViews depends on.
        setupViews();
    }

    private void setupViews() {
        initViews();
        // The timer's ticks refresh the adapter, so it must already be set.
        startTimer();
    }

    private void initViews() {
        listView = (ListView) getView().findViewById(R.id.alarm_list_view);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);

        // A new adapter is made for each view creation; alarms reach it only later through
        // showAlarms, after the presenter loads them.
        adapter = new AlarmListAdapter(getContext());
        adapter.setOnAlarmActionListener(adapterListener);
        listView.setAdapter(adapter);

        addAlarmView = (ImageView) getView().findViewById(R.id.add_alarm_view);
        addAlarmView.setOnClickListener(addClickListener);

        //add fragment
        this.addFragment(R.id.weather_layout, WeatherFragment.newInstance(), "TAG_WEATHER_FRAGMENT");
    }

    private void startTimer() {
        presenter.startTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the return from AlarmSettingsActivity, so the list is
        // reloaded each time the fragment becomes visible.
        presenter.loadAlarms();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All activity results go to the presenter unchanged; the fragment does no handling of its
        // own.
        presenter.forwardActivityResult(requestCode,resultCode,data);
    }

    @Override
    public Fragment getFragment() {
        // Hands the presenter the fragment instance itself, in addition to the host activity from
        // getHostActivity.
        return this;
    }

    @Override
    public void showAlarms(List<Alarm> alarms) {
        // Gives the adapter a new list; refreshAlarms, by contrast, only redraws the rows it
        // already holds.
        adapter.setAlarms(alarms);
    }

    @Override
    public void clearAlarms() {
        adapter.clear();
    }

    @Override
    public void refreshAlarms() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The event's content is not read; any DefaultAlarmItem posted opens the same missed-alarm
     * dialog. Delivery on the main thread is required because it builds and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHasExpireAlarmEvent(DefaultAlarmItem alarm) {
        new CommonDialog(getContext())
                .setTitle(getString(R.string.alarm_miss_title))
                .setMessage(getString(R.string.alarm_miss_message))
                .setOnConfirmListener(new CommonDialog.OnDialogConfirmListener() {
                    @Override
                    public void onConfirm(CommonDialog dialog) {
                        // Confirming opens the auto-start permission page through
                        // startIfNotConfirmed and then records the confirmation through
                        // AlarmDialogHelper.
                        AutoStartActivity.startIfNotConfirmed(getActivity());
                        AlarmDialogHelper.trackExpired();
                    }
                })
                .show();
    }

    /**
     * A null item is ignored; otherwise a confirmation dialog is shown for the alarm the event
     * carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmSettingsSuccessEvent(AlarmItem alarmItem){
        if (alarmItem != null){
            new AlarmSettingsSuccessDialog(getActivity(), alarmItem.getAlarm()).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Matches the register call in onCreateView, so a recreated view registers again without a
        // duplicate subscription.
        EventBusHelper.unregister(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy; it matches the presenter and service started in onCreate.
        presenter.release();
    }

    public static AlarmFragment newInstance(){
        return new AlarmFragment();
    }
}
