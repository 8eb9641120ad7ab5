/*
 * Stand-in for the Flurry analytics agent (a service that cannot be reached here). Its builder builds
 * and starts nothing.
 */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

    public static class Builder {
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
