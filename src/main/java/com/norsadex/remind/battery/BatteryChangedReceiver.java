/*
 * Shows a low-battery notification when all of these are true: a battery-changed broadcast reports
 * 15% or less, the time is between 20:00 and 23:59:59, no tip has been shown yet today, and an
 * enabled alarm is set before 10 o'clock. The day of the last tip is stored in AppPreferences as
 * that day's midnight in milliseconds. This limits the tip to one per calendar day.
 */
package com.norsadex.remind.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmDataSource;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.util.NotificationUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 监听电量改变
 */
public class BatteryChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		int level = bundle.getInt("level");
		int scale = bundle.getInt("scale");
		// Example: level 14 of scale 100 gives 0.14, so the check below continues; level 16 gives
		// 0.16 and the receiver returns. A missing scale reads as 0, and the float division then
		// gives Infinity or NaN; both fail the test below, so the receiver returns.
		float percentage = (float) level / scale;
		if (!(percentage <= 0.15f)) {
			//电量大于15%忽略
			return;
		}

		long dateMillis = getLastTipTime();
		long todayStart = getTodayStartMillis();
		// The stored value is a midnight stamp, so after a tip this is false until the next
		// midnight moves todayStart past it.
		if (todayStart > dateMillis) {
			//今天还没有提示过
			long now = getNowMillis();
			long eveningStart = getEveningStartMillis();
			long nightEnd = getNightEndMillis();
			//只有晚上才进行提示
			if (now >= eveningStart && now <= nightEnd) {
				//如果有存在早起闹钟则提示
				if (hasEarlyAlarm()) {
					// Storing today's midnight rather than the current time is what makes the
					// once-per-day comparison above hold.
					saveLastTipTime(todayStart);
					NotificationUtils.showNotification(AlarmClockApplication.getAppContext().
							getString(R.string.battery_low_tip));
				}
			}
		}
	}

	/**
	 * 获取上次低电量提示的日期
	 */
	private long getLastTipTime() {
		return new AppPreferences(AlarmClockApplication.getAppContext()).getBatteryLowTipDate().get();
	}

	/**
	 * 获取今天0点0分0秒的时间戳
	 */
	private long getTodayStartMillis() {
		// Example: at 21:30 this gives 00:00:00.000 of the same day in the default time zone.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 获取当前时间戳
	 */
	private long getNowMillis() {
		return System.currentTimeMillis();
	}

	/**
	 * 获取今天晚上20点的时间戳
	 */
	private long getEveningStartMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 20);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 获取今天夜里23点59的时间戳
	 */
	private long getNightEndMillis() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		return calendar.getTimeInMillis();
	}

	/**
	 * 检查当前是否存在早起闹钟
	 */
	private boolean hasEarlyAlarm() {
		try {
			AlarmDataSource alarmDataSource = new AlarmDataSource();
			List<Alarm> alarmList = alarmDataSource.getAllAlarms();
			if (alarmList != null && !alarmList.isEmpty()) {
				for (Alarm alarm : alarmList) {
					// An alarm counts as early when it is enabled and its hour is below 10, for
					// example 6:30. The first match ends the scan.
					if (alarm.isOpened() && alarm.getDate().getHour() < 10) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			// Any failure while loading alarms is reported and treated as no early alarm, so no
			// tip is shown.
			ErrorReporter.report(e);
		}
		return false;
	}

	/**
	 * 保存上次低电量提示日期
	 */
	private void saveLastTipTime(long date) {
		new AppPreferences(AlarmClockApplication.getAppContext()).getBatteryLowTipDate().put(date);
	}

}
