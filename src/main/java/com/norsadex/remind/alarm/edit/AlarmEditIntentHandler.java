/*
 * Routes the alarm settings screen's incoming intent and back presses to the view. handleIntent
 * hands the "ALARM" parcel to the view's settings fragment, or closes the page when there is no
 * intent. markChanged sets a flag that onBackPressed later reads.
 */
package com.norsadex.remind.alarm.edit;

import android.content.Intent;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.alarm.AlarmSettingsActivityView;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.event.AlarmSettingsChangeEvent;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.view.CommonDialog;

/**
 * 闹钟编辑意图处理器
 */
public class AlarmEditIntentHandler {
    private AlarmSettingsActivityView view;
    /**
     * Set by markChanged and never cleared here, so once any change is seen every later back press
     * asks for confirmation.
     */
    private boolean hasChanges;

    public AlarmEditIntentHandler(AlarmSettingsActivityView view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        // Receive an alarm from intent
        if (intent != null) {
            try {
                // getParcelableExtra returns null when the extra is absent, and that null is
                // passed on unchanged.
                Alarm alarm = intent.getParcelableExtra("ALARM");
                view.showSettingsFragment(alarm);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        } else {
            view.closePage();
        }
    }

    public void onBackPressed() {
        if (hasChanges) {
            // closePage runs only from the confirm callback, so the page stays open unless the
            // user confirms.
            new CommonDialog(this.view.getActivity())
                    .setTitle(AlarmClockApplication.getAppContext().getString(R.string.app_name))
                    .setMessage(AlarmClockApplication.getAppContext().getString(R.string.alarm_setting_exit))
                    .setOnConfirmListener(new CommonDialog.OnDialogConfirmListener() {
                        @Override
                        public void onConfirm(CommonDialog dialog) {
                            view.closePage();
                        }
                    }).show();
        } else {
            view.closePage();
        }
    }

    public void markChanged(AlarmSettingsChangeEvent event) {
        hasChanges = true;
    }
}
