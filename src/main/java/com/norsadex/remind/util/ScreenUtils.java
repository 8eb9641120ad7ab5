package com.norsadex.remind.util;

import android.content.Context;
import android.graphics.Point;
import android.os.PowerManager;
import android.view.WindowManager;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;

/**
 * 屏幕相关工具类
 */

public class ScreenUtils {

	/**
	 * 获取屏幕的宽度
	 */
	public static int getScreenWidth() {
		Point size = new Point();
		WindowManager windowManager = (WindowManager) AlarmClockApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
		// The size follows the current rotation, so width and height swap when the device turns.
		windowManager.getDefaultDisplay().getSize(size);
		return size.x;
	}

	/**
	 * 获取屏幕的高度
	 */
	public static int getScreenHeight() {
		Point size = new Point();
		WindowManager windowManager = (WindowManager) AlarmClockApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getSize(size);
		return size.y;
	}

	/**
	 * 唤醒设备
	 */
	public static void acquireWakeLock() {
		try {
			PowerManager pm = (PowerManager) AlarmClockApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
			// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken, instead of only
			// keeping it on. It is let go after 90 s, the time a ringing alarm waits for an answer.
			PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
							PowerManager.SCREEN_DIM_WAKE_LOCK,
					"ACQUIRE_SCREEN");
			wakeLock.acquire(90 * 1000L);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	/**
	 * Convert Dp to Pixel
	 */
	public static int dpToPx(int dp) {
		float density = AlarmClockApplication.getAppContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
		return (int) (dp * density + 0.5f);
	}
}
