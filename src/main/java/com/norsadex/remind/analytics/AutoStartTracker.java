/*
 * Per-instance auto-start reporting: markStarted logs true on each call, and reportNotStarted logs
 * false only if markStarted was never called on the same instance.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AutoStartTracker {

    private boolean started = false;

    public void markStarted() {
        started = true;
        CrashlyticsHelper.logEvent(new CustomEvent("AutoStart").putCustomAttribute("Action", "true"));
    }

    public void reportNotStarted() {
        if (!started) {
            CrashlyticsHelper.logEvent(new CustomEvent("AutoStart").putCustomAttribute("Action", "false"));
        }
    }

}
