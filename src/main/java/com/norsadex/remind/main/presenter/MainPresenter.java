/*
 * Holds the main screen's logic, keeping its state in app preferences. handleIntent runs on create
 * and for each new intent. It routes by the "FROM" extra, records the first open time once,
 * reopens note text stored in preferences, and requests a launcher shortcut once. Clicks and page
 * positions are turned into MainView calls. A back press can show a one-time prompt to add an
 * alarm before the activity closes.
 */
package com.norsadex.remind.main.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.alarm.AlarmSettingsActivity;
import com.norsadex.remind.analytics.AlarmAnalytics;
import com.norsadex.remind.analytics.AnalyticsTracker;
import com.norsadex.remind.analytics.RemindNewUserTracker;
import com.norsadex.remind.main.MainActivity;
import com.norsadex.remind.main.MainView;
import com.norsadex.remind.main.view.ProDialog;
import com.norsadex.remind.note.NoteEditActivity;
import com.norsadex.remind.note.ui.NoteNotifier;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.rating.RatingHelper;
import com.norsadex.remind.view.CommonDialog;
import com.norsadex.remind.weather.alert.notification.WeatherAlertUtils;

import java.util.List;

import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;

public class MainPresenter {
    private MainView view;

    public MainPresenter(MainView view) {
        this.view = view;
    }

    public void onResume() {
        RatingHelper.show(view.getActivity());
    }

    public void handleIntent(Intent intent) {
        if (intent != null) {
            // With no extra the value is -1, so none of the branches runs.
            int from = intent.getIntExtra("FROM", -1);
            if (1 == from) {
                WeatherAlertUtils.handleAlertIntent(intent);
            } else if (2 == from) {
                NoteNotifier.openNoteFromIntent(intent);
            } else if (3 == from) {
                view.showNotePage();
            }
        }
        LongPrefField firstOpenTime = AlarmClockApplication.getPrefs().getFirstOpenTime();
        // Stored only while the value is still -1, so the time of the first handled intent is
        // kept.
        if (firstOpenTime.get() == -1L) {
            firstOpenTime.put(System.currentTimeMillis());
        }

        String title = AlarmClockApplication.getPrefs().getNoteEditTitle().get();
        String content = AlarmClockApplication.getPrefs().getNoteEditContent().get();
        // The editor opens if either field has text, for example an empty title with content "x".
        // Both fields are cleared first, so a later intent does not reopen the same text.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
            AlarmClockApplication.getPrefs().getNoteEditTitle().put("");
            AlarmClockApplication.getPrefs().getNoteEditContent().put("");
            NoteEditActivity.startWithTitleAndContent(view.getActivity(), title, content);
        }

        BooleanPrefField shortCutExists = AlarmClockApplication.getPrefs().getShortcutExists();
        // The flag is set before the broadcast, so the shortcut is requested at most once, even if
        // the launcher ignores it.
        if (!shortCutExists.get()) {
            shortCutExists.put(true);
            createShortcut();
        }
    }

    private void createShortcut() {
        // Launcher install-shortcut broadcast. The "duplicate" false extra asks the launcher not
        // to add a second copy, and tapping the shortcut delivers noteShortcutIntent ("FROM" = 3).
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                view.getActivity().getString(R.string.note_title));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(view.getActivity(),
                        R.mipmap.note_icon));
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, MainActivity.noteShortcutIntent());
        view.getActivity().sendBroadcast(shortcutIntent);
    }

    @SuppressLint("RestrictedApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to every fragment the manager holds; a null or empty list forwards
        // nothing.
        List<Fragment> fragments = view.getActivity().getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Ids other than these four are ignored.
     */
    public void onClick(int id) {
        switch (id) {
            case R.id.pro_view:
                openProDialog();
                break;
            case R.id.settings_view:
                openSettings();
                break;
            case R.id.alarm_view:
                showAlarmTab();
                break;
            case R.id.note_view:
                showNoteTab();
                break;
        }
    }

    private void openProDialog() {
        new ProDialog(view.getActivity()).show();
        AnalyticsTracker.proClicked();
    }

    private void openSettings() {
        view.openSettings();
    }

    private void showAlarmTab() {
        view.showAlarmPage();
    }

    private void showNoteTab() {
        view.showNotePage();
    }

    public void onPageSelected(int position) {
        // Any position other than 0 counts as the notes page, matching the default branch in
        // MainPagerAdapter.
        switch (position) {
            case 0:
                view.onAlarmTabSelected();
                view.onNoteTabDeselected();
                break;
            default:
                view.onNoteTabSelected();
                view.onAlarmTabDeselected();
        }
    }

    public void onBackPressed() {
        // Confirming opens alarm creation and cancelling only records the choice; either way the
        // activity stays open, and the next back press closes it.
        if (shouldShowNoAlarmDialog()) {
            new CommonDialog(view.getActivity())
                    .setTitle(view.getActivity().getString(R.string.app_name))
                    .setMessage(view.getActivity().getString(R.string.no_alarm_exist))
                    .setOnConfirmListener(new CommonDialog.OnDialogConfirmListener() {
                        @Override
                        public void onConfirm(CommonDialog dialog) {
                            AlarmSettingsActivity.start(view.getActivity());
                            RemindNewUserTracker.addAlarmTrue();
                        }
                    })
                    .setOnCancelListener(new CommonDialog.OnDialogCancelListener() {
                        @Override
                        public void onCancel(CommonDialog dialog) {
                            RemindNewUserTracker.addAlarmFalse();
                        }
                    })
                    .show();
        } else {
            view.close();
        }
    }

    // The prompt is offered only once, and only when no alarm exists
    private boolean shouldShowNoAlarmDialog() {
        boolean shouldShow = false;
        BooleanPrefField askAddAlarm = AlarmClockApplication.getPrefs().getAskAddAlarm();
        if (!askAddAlarm.get()) {
            // The flag is set before alarms are checked, so the first back press uses up the
            // prompt even when alarms already exist.
            askAddAlarm.put(true);
            if (!AlarmAnalytics.hasAlarms()) {
                shouldShow = true;
            }
        }
        return shouldShow;
    }

    public void onDestroy() {
        // Resets the shared hasAlarms value, so until something sets it again, later checks read
        // false.
        AlarmAnalytics.setHasAlarms(false);
    }
}
