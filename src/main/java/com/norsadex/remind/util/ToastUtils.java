/*
 * Shows long-duration toasts from a resource id or a string using the application context. Any
 * exception, such as one from calling on a thread without a Looper, is reported to ErrorReporter
 * instead of escaping.
 */
package com.norsadex.remind.util;

import android.widget.Toast;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;

/**
 * Toast提示工具
 */
public class ToastUtils {
	/**
	 * 普通Toast
	 */
	public static void showToast(int textResId) {
		try {
			Toast.makeText(AlarmClockApplication.getAppContext(), textResId, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	/**
	 * 普通Toast
	 */
	public static void showToast(String string) {
		try {
			Toast.makeText(AlarmClockApplication.getAppContext(), string, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
}
