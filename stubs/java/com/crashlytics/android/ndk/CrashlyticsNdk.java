/* Stand-in for the Crashlytics native-crash kit (a service that cannot be reached here); it does nothing. */
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Fabric;

public class CrashlyticsNdk extends Fabric.Kit {
}
