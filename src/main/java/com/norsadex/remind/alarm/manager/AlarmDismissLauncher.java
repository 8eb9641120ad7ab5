/*
 * Opens the dismiss screen matching the alarm's dismiss mode with the application context. Before
 * that it posts a DismissTracker event, and afterwards it calls ShutdownHelper.countTouch.
 */
package com.norsadex.remind.alarm.manager;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.dismiss.ShakingDeviceDismissActivity;
import com.norsadex.remind.alarm.dismiss.SlideOnScreenDismissActivity;
import com.norsadex.remind.alarm.dismiss.SolveMathProblemsDismissActivity;
import com.norsadex.remind.alarm.dismiss.event.DismissTracker;
import com.norsadex.remind.analytics.ShutdownHelper;

public class AlarmDismissLauncher {

    public void launchDismiss(Alarm alarm) {
        new DismissTracker().post();

        // 0: slide on screen, 1: shake device, 2: solve math problems
        switch (alarm.getDismissBy()) {
            case 0:
                SlideOnScreenDismissActivity.start(AlarmClockApplication.getAppContext(), alarm);
                break;
            case 1:
                ShakingDeviceDismissActivity.start(AlarmClockApplication.getAppContext(), alarm);
                break;
            case 2:
                SolveMathProblemsDismissActivity.start(AlarmClockApplication.getAppContext(), alarm);
                break;
            // Any other mode opens no screen, but the tracker post and countTouch still run.
            default:
                break;
        }

        ShutdownHelper.countTouch();
    }
}
