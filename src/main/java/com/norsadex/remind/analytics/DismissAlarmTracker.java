/*
 * Maps an alarm's dismiss-method code to a label and logs it as the Type of a DismissAlarmBy
 * event.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class DismissAlarmTracker {
    public static void track(int dismissBy) {
        CustomEvent event = new CustomEvent("DismissAlarmBy");
        boolean valid = true;
        switch (dismissBy) {
            case 0:
                event.putCustomAttribute("Type", "Slide");
                break;
            case 1:
                event.putCustomAttribute("Type", "Shake");
                break;
            case 2:
                event.putCustomAttribute("Type", "Math");
                break;
            // Codes other than 0, 1 and 2 clear valid, so the event is dropped and nothing is
            // logged; code 3, for example, sends nothing.
            default:
                valid = false;
                break;
        }
        if (valid) {
            CrashlyticsHelper.logEvent(event);
        }
    }

}
