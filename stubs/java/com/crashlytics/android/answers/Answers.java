/*
 * Stand-in for the Answers analytics kit (a service that cannot be reached here). It keeps no account
 * and sends nothing: each event is written with its attributes to the log.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
