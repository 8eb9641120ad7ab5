/*
 * Drives the alarm list screen. Each change the view asks for (enable, disable, copy, delete) runs
 * as a background task whose success calls loadAlarms. loadAlarms either runs the one-time
 * default-alarm init, which then loads, or loads directly; on the first load only, expired alarms
 * are rescheduled before the list goes to the view. A timer refreshes the view on the UI thread at
 * each tick, and one AlarmService is shared by all write tasks. startService and startTimer are
 * paired with release, which stops both.
 */
package com.norsadex.remind.alarm.edit;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.alarm.AlarmListView;
import com.norsadex.remind.alarm.AlarmSettingsActivity;
import com.norsadex.remind.alarm.event.DefaultAlarmItem;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.json.AlarmUtil;
import com.norsadex.remind.alarm.json.PeriodicTimer;
import com.norsadex.remind.alarm.task.AlarmActivateTask;
import com.norsadex.remind.alarm.task.AlarmDeactivateTask;
import com.norsadex.remind.alarm.task.AlarmDeleteTask;
import com.norsadex.remind.alarm.task.AlarmToggleTask;
import com.norsadex.remind.alarm.task.AlarmUpdateTask;
import com.norsadex.remind.alarm.task.InitTask;
import com.norsadex.remind.alarm.task.LoadAlarmsTask;
import com.norsadex.remind.analytics.AlarmAnalytics;
import com.norsadex.remind.analytics.AlarmNotifier;
import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.core.service.alarm.AlarmService;
import com.norsadex.remind.permission.AutoStartActivity;
import com.norsadex.remind.pro.R;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 闹铃列表的presenter
 */

public class AlarmListPresenter {

    private AlarmListView view;
    private AlarmService service;
    private InitTask initTask;
    private LoadAlarmsTask loadTask;
    private AlarmUpdateTask enableTask;
    private AlarmDeactivateTask disableTask;
    private AlarmActivateTask scheduleTask;
    private AlarmDeleteTask deleteTask;
    private PeriodicTimer timer;
    /**
     * True until the first list arrives, so rescheduleExpired makes its pass once per presenter.
     */
    private boolean firstLoad;

    private BaseAsyncTask.BaseCallbackListener<Boolean> initCallback = new BaseAsyncTask.BaseCallbackListener<Boolean>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Boolean result) {
            // When init has just run, the list is loaded only after init succeeds.
            loadTask.executeTask();
        }

        @Override
        public void onFailure() {
            // A failed init leaves the list empty rather than loading.
            view.clearAlarms();
        }
    };
    private BaseAsyncTask.BaseCallbackListener<List<Alarm>> loadCallback = new BaseAsyncTask.BaseCallbackListener<List<Alarm>>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(List<Alarm> alarms) {
            // Read by MainPresenter's back-press prompt, which shows only when no alarm exists.
            AlarmAnalytics.setHasAlarms(null != alarms && !alarms.isEmpty());
            if (null == alarms || alarms.isEmpty()) {
                view.clearAlarms();
            } else {
                // Runs before showAlarms because computeEndDate changes the same objects the view
                // is about to show.
                rescheduleExpired(alarms);
                view.showAlarms(alarms);
            }
        }

        @Override
        public void onFailure() {
            view.clearAlarms();
        }
    };
    private BaseAsyncTask.BaseCallbackListener<Boolean> enableCallback = new BaseAsyncTask.BaseCallbackListener<Boolean>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Boolean result) {
            // Each change reloads the list through loadAlarms, which also runs
            // AlarmTaskRunner.
            loadAlarms();
        }

        @Override
        public void onFailure() {

        }
    };
    private BaseAsyncTask.BaseCallbackListener<Boolean> disableCallback = new BaseAsyncTask.BaseCallbackListener<Boolean>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Boolean result) {
            loadAlarms();
        }

        @Override
        public void onFailure() {

        }
    };
    private BaseAsyncTask.BaseCallbackListener<Boolean> scheduleCallback = new BaseAsyncTask.BaseCallbackListener<Boolean>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Boolean result) {
            loadAlarms();
            // Only copyAlarm runs scheduleTask, so the auto-start prompt follows a copied alarm,
            // after its reload has been started.
            AutoStartActivity.startIfNotConfirmed(view.getHostActivity());
        }

        @Override
        public void onFailure() {

        }
    };
    private BaseAsyncTask.BaseCallbackListener<Boolean> deleteCallback = new BaseAsyncTask.BaseCallbackListener<Boolean>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Boolean result) {
            loadAlarms();
        }

        @Override
        public void onFailure() {

        }
    };

    private PeriodicTimer.TickListener tickListener = new PeriodicTimer.TickListener() {
        @Override
        public void onTick() {
            // The refresh is posted to the UI thread; view.getHostActivity() must be non-null
            // whenever a tick arrives, so stop the timer via release() first.
            view.getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.refreshAlarms();
                }
            });
        }
    };

    public AlarmListPresenter(AlarmListView view) {
        this.view = view;
        // This one service instance is handed to every write task and is started and stopped by
        // startService and release.
        service = new AlarmService();
        // 初始化默认闹钟
        initTask = new InitTask();
        initTask.setCallbackListener(initCallback);
        // 取出闹铃列表
        loadTask = new LoadAlarmsTask();
        loadTask.setCallbackListener(loadCallback);
        // 开启闹钟
        enableTask = new AlarmUpdateTask(service);
        enableTask.setCallbackListener(enableCallback);
        // 关闭闹钟
        disableTask = new AlarmDeactivateTask(service);
        disableTask.setCallbackListener(disableCallback);
        scheduleTask = new AlarmActivateTask(service);
        scheduleTask.setCallbackListener(scheduleCallback);
        deleteTask = new AlarmDeleteTask(service);
        deleteTask.setCallbackListener(deleteCallback);

        timer = new PeriodicTimer(1, 1, TimeUnit.SECONDS);
        timer.setListener(tickListener);

        firstLoad = true;
    }

    /**
     * 开启service
     */
    public void startService() {
        service.start();
    }

    /**
     * 开启timer
     */
    public void startTimer() {
        timer.start();
    }

    /**
     * 第一次时初始化默认闹钟，否则取出闹铃列表
     */
    public void loadAlarms() {
        // 判断是否初始化默认闹钟
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getAppContext());
        // The flag is set before init runs, so a failed init is not retried; its onFailure only
        // shows the empty state.
        if (!preferences.getDefaultAlarmInitialized().get()) {
            preferences.getDefaultAlarmInitialized().put(true);
            initTask.executeTask();
        } else {
            loadTask.executeTask();
        }

        // Started right after the load or init task, not from their callbacks, so it does not wait
        // for the list.
        new AlarmTaskRunner().run();
    }

    /**
     * 开启和关闭闹铃
     */
    public void toggleAlarm(boolean enable, Alarm alarm) {
        if (null == alarm) {
            return;
        }
        if (enable) {
            // The toast is shown at once, before the task's result is known; on success the list
            // reloads.
            enableTask.executeTask(alarm);
            AlarmUtil.showOpenedToast(alarm);
        } else {
            // No toast on disable; only enabling announces the change.
            disableTask.executeTask(alarm);
        }
    }

    public void deleteAlarm(Alarm alarm) {
        if (null != alarm) {
            deleteTask.executeTask(alarm);
            // The snooze count is cleared as soon as delete is started, whether or not the task
            // then succeeds.
            AlarmUtil.clearSnoozeCount(alarm.getId());
            AlarmUtil.showDeleteToast();
            AlarmNotifier.onCardDelete();
        }
    }

    public void copyAlarm(Alarm alarm) {
        if (null != alarm) {
            Gson gson = new Gson();
            // A round trip through JSON gives an independent object, so changing newAlarm leaves
            // the original untouched.
            Alarm newAlarm = gson.fromJson(alarm.toJson(), Alarm.class);
            // The copy gets a new id from the current time in milliseconds before it is scheduled.
            newAlarm.setId(String.valueOf(System.currentTimeMillis()));
            scheduleTask.executeTask(newAlarm);
            AlarmUtil.showCopyToast();
            AlarmNotifier.onCardCopy();
        }
    }

    /**
     * 把结果转发给天气Fragment
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // The weather fragment is looked up by tag among the list fragment's children; with no
        // such child the result is dropped.
        Fragment fragment = view.getFragment().getChildFragmentManager().findFragmentByTag("TAG_WEATHER_FRAGMENT");
        if (null != fragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 添加闹铃
     */
    public void onAddClicked(int resId) {
        // Only the add-alarm view opens the settings screen; other ids are ignored.
        switch (resId) {
            case R.id.add_alarm_view:
                AlarmSettingsActivity.start(view.getHostActivity());
                break;
            default:
                break;
        }
    }

    /**
     * 清除资源
     */
    public void release() {
        // Stopping the timer first ends the ticks that call into the view's host activity.
        timer.stop();
        service.stop();
    }

    private void rescheduleExpired(List<Alarm> alarms) {
        // The flag is cleared before the loop, so even a list with nothing expired uses up the
        // single pass.
        if (firstLoad) {
            firstLoad = false;
        } else {
            return;
        }
        boolean hasExpired = false;
        for (Alarm alarm : alarms) {
            if (alarm.isOpened()) {
                // Example: an opened alarm whose end time passed a minute ago gets a new end date,
                // is rescheduled through a one-off AlarmToggleTask, and has its snooze count
                // reset.
                if (System.currentTimeMillis() > alarm.getDate().getEndTime()) {
                    alarm.computeEndDate();
                    new AlarmToggleTask(service).executeTask(alarm);
                    AlarmUtil.resetSnoozeCount(alarm.getId());
                    hasExpired = true;
                }
            }
        }
        if (hasExpired) {
            // Posted once after the loop, however many alarms expired.
            new DefaultAlarmItem().post();
        }
    }
}
