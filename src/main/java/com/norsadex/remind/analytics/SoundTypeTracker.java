/*
 * Maps an alarm's sound-type code to Ringtone, Vibrate or Music and logs it as the Type of a
 * SoundType event.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class SoundTypeTracker {

    public static void track(int type) {
        CustomEvent event = new CustomEvent("SoundType");
        boolean valid = true;
        switch (type) {
            case 0:
                event.putCustomAttribute("Type", "Ringtone");
                break;
            case 1:
                event.putCustomAttribute("Type", "Vibrate");
                break;
            case 2:
                event.putCustomAttribute("Type", "Music");
                break;
            // Any other code leaves valid false, so no event is sent; type 3, for example,
            // produces nothing.
            default:
                valid = false;
                break;
        }
        if (valid) {
            CrashlyticsHelper.logEvent(event);
        }
    }
}
