/*
 * Decides whether the code runs in the app's main process by comparing the current process name
 * with the package name. The name is read once from /proc/self/cmdline and cached in static
 * fields. When that file is absent or empty, or the read fails, the application's declared process
 * name is used instead. Because it calls AlarmClockApplication.getAppContext, it works only after
 * the application has attached its base context.
 */
package com.norsadex.remind;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ProcessChecker {
    private static boolean mainProcess = false;
    private static String processName;
    private static volatile boolean initialized = false;

    public static boolean isMainProcess() {
        ensureChecked();
        return mainProcess;
    }

    private static void ensureChecked() {
        if (!initialized) {
            // Only the first call computes the result; every later call returns the cached
            // mainProcess.
            initialized = true;
            processName = readProcessName();
            // Android names a secondary process as the package name plus a colon suffix, so such a
            // process fails this equality.
            mainProcess = AlarmClockApplication.getAppContext().getPackageName().equals(processName);
        }
    }

    // Reads the current process name from /proc, falling back to the application's process name.
    private static String readProcessName() {
        File cmdline = new File("/proc/self/cmdline");
        if (!cmdline.exists() || cmdline.isDirectory()) {
            return AlarmClockApplication.getAppContext().getApplicationInfo().processName;
        } else {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(cmdline)));
                String readerLine = reader.readLine();
                if (TextUtils.isEmpty(readerLine)) {
                    return AlarmClockApplication.getAppContext().getApplicationInfo().processName;
                } else {
                    // The file pads the name with NUL characters, and trim strips them because it
                    // removes leading and trailing characters up to U+0020.
                    return readerLine.trim();
                }
            } catch (Exception e) {
                // Any failure during the read is reported and then handled like a missing file.
                ErrorReporter.report(e);
                return AlarmClockApplication.getAppContext().getApplicationInfo().processName;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        }
    }
}
