/*
 * Static helpers that read localized weekday and month names from string resources through the
 * application context. They also vibrate once for 300 ms, return the default locale's country and
 * language, and look up a color resource. The weekday numbers match java.util.Calendar, where
 * DAY_OF_WEEK runs from 1 (Sunday) to 7. The month numbers also match Calendar, where MONTH runs
 * from 0 (January) to 11.
 */
package com.norsadex.remind.util;

import android.app.Service;
import android.os.Vibrator;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.pro.R;

import java.util.Locale;

/**
 * 常用工具类
 */
public class CommonUtils {

	/**
	 * 获取一周中某天对应的国际化文本
	 */
	public static String getWeekdayName(int dayOfWeek) {
		String name;
		// Any value outside 1 to 7, such as 0 or 8, falls to the default and returns the Sunday
		// text.
		switch (dayOfWeek) {
			case 1:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_sunday);
				break;
			case 2:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_monday);
				break;
			case 3:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_tuesday);
				break;
			case 4:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_wednesday);
				break;
			case 5:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_thursday);
				break;
			case 6:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_friday);
				break;
			case 7:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_saturday);
				break;
			default:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_sunday);
				break;
		}
		return name;
	}

	/**
	 * 获取一年中某个月对应的国际化文本
	 */
	public static String getMonthName(int month) {
		String name;
		// Months are zero-based: passing 1 gives the February text. Values outside 0 to 11, such
		// as 12 or -1, fall to the default and return January.
		switch (month) {
			case 0:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_january);
				break;
			case 1:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_february);
				break;
			case 2:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_march);
				break;
			case 3:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_april);
				break;
			case 4:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_may);
				break;
			case 5:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_june);
				break;
			case 6:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_july);
				break;
			case 7:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_august);
				break;
			case 8:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_september);
				break;
			case 9:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_october);
				break;
			case 10:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_november);
				break;
			case 11:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_december);
				break;
			default:
				name = AlarmClockApplication.getAppContext().getString(R.string.common_january);
				break;
		}
		return name;
	}

	/**
	 * 震动300毫秒
	 */
	public static void vibrate() {
		Vibrator mVibrator = (Vibrator) AlarmClockApplication.getAppContext()
				.getSystemService(Service.VIBRATOR_SERVICE);
		// The pattern alternates off and on times in milliseconds: wait 0, then vibrate 300. A
		// repeat index of -1 plays it once, while 0 would loop it until cancelled.
		long[] pattern = {0, 300};
		mVibrator.vibrate(pattern, -1);
	}

	/**
	 * Both locale getters return codes such as "US" for the country and "en" for the language,
	 * taken from the JVM default locale.
	 */
	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static int getColor(int resId) {
		// This overload of Resources.getColor applies no theme and throws
		// Resources.NotFoundException for an unknown id.
		return AlarmClockApplication.getAppContext().getResources().getColor(resId);
	}
}
