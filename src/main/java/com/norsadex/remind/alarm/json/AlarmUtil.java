/*
 * Static helpers for the alarm screens: they turn the integer codes kept on an alarm (sound type,
 * ringtone, snooze count, snooze duration, snooze and dismiss method) into string or raw resource
 * ids, format clock times and remaining time as display text, keep a per-key snooze counter in the
 * application's SharedPreferences, and show toasts and a next-alarm notification. Each lookup
 * method starts from a default id and overrides it only for the codes it lists, so an unknown code
 * never throws. The four snooze counter methods build the same preference key, so a count written
 * by one is seen by the others.
 */
package com.norsadex.remind.alarm.json;

import android.content.SharedPreferences;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.core.bean.Date;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.util.NotificationUtils;
import com.norsadex.remind.util.ToastUtils;

import java.util.Calendar;

public class AlarmUtil {

    /**
     * Builds the device's current local time as a zero-padded 24-hour "HH:mm" string; for example
     * 9:05 in the evening gives "21:05" and 7:03 in the morning gives "07:03".
     */
    public static String getCurrentTime() {
        Calendar now = Calendar.getInstance();

        StringBuffer sb = new StringBuffer();

        int hourOfDay = now.get(Calendar.HOUR_OF_DAY);

        if (hourOfDay < 10) {
            sb.append("0").append(hourOfDay);
        } else {
            sb.append(hourOfDay);
        }

        sb.append(":");

        int minute = now.get(Calendar.MINUTE);

        if (minute < 10) {
            sb.append("0").append(minute);
        } else {
            sb.append(minute);
        }

        return sb.toString();
    }

    /**
     * Any code other than 1 or 2, including 0 and negatives, keeps the ringtone label.
     */
    public static int soundTypeRes(int soundType) {
        int resId = R.string.alarm_settings_sound_type_ringtone;

        switch (soundType) {
            case 1:
                resId = R.string.alarm_settings_sound_type_vibrate;
                break;
            case 2:
                resId = R.string.alarm_settings_sound_type_music;
                break;
        }

        return resId;
    }

    /**
     * Codes 1 to 9 each pick their own name; 0 and every other value fall back to the _zero name.
     */
    public static int ringtoneNameRes(int ringtone) {
        int resId = R.string.alarm_settings_ringtone_name_zero;

        switch (ringtone) {
            case 1:
                resId = R.string.alarm_settings_ringtone_name_one;
                break;
            case 2:
                resId = R.string.alarm_settings_ringtone_name_two;
                break;
            case 3:
                resId = R.string.alarm_settings_ringtone_name_three;
                break;
            case 4:
                resId = R.string.alarm_settings_ringtone_name_four;
                break;
            case 5:
                resId = R.string.alarm_settings_ringtone_name_five;
                break;
            case 6:
                resId = R.string.alarm_settings_ringtone_name_six;
                break;
            case 7:
                resId = R.string.alarm_settings_ringtone_name_seven;
                break;
            case 8:
                resId = R.string.alarm_settings_ringtone_name_eight;
                break;
            case 9:
                resId = R.string.alarm_settings_ringtone_name_nine;
                break;
        }

        return resId;
    }

    /**
     * Maps the ringtone code to the raw audio resource that is played: code 0 selects
     * R.raw.barium, and any code not listed in the switch keeps R.raw.cesium.
     */
    public static int ringtoneRawRes(int ringtone) {
        int resId = R.raw.cesium;

        switch (ringtone) {
            case 0:
                resId = R.raw.barium;
                break;
            case 1:
                resId = R.raw.beep;
                break;
            case 3:
                resId = R.raw.digital;
                break;
            case 4:
                resId = R.raw.fermium;
                break;
            case 5:
                resId = R.raw.hassium;
                break;
            case 6:
                resId = R.raw.neptunium;
                break;
            case 7:
                resId = R.raw.ring;
                break;
            case 8:
                resId = R.raw.rooster;
                break;
            case 9:
                resId = R.raw.scandium;
                break;
        }

        return resId;
    }


    /**
     * Counts 1 to 5 get their own label and Integer.MAX_VALUE is the value shown as unlimited; 0
     * and any other count show the never label.
     */
    public static int snoozeTimesRes(int snoozeSize) {
        int resId = R.string.alarm_settings_snooze_times_never;

        switch (snoozeSize) {
            case 1:
                resId = R.string.alarm_settings_snooze_times_one_time;
                break;
            case 2:
                resId = R.string.alarm_settings_snooze_times_two_times;
                break;
            case 3:
                resId = R.string.alarm_settings_snooze_times_three_times;
                break;
            case 4:
                resId = R.string.alarm_settings_snooze_times_four_times;
                break;
            case 5:
                resId = R.string.alarm_settings_snooze_times_five_times;
                break;
            case Integer.MAX_VALUE:
                resId = R.string.alarm_settings_snooze_times_unlimited;
                break;
        }

        return resId;
    }


    /**
     * Uses the same codes as snoozeDurationMillis, so the label matches the real delay: 1, 3, 4
     * and 5 mean 1, 5, 10 and 15 minutes, and any other code means 3 minutes. Keep both switches
     * in step when adding a code.
     */
    public static int snoozeDurationRes(int snoozeDuration) {
        int resId = R.string.alarm_settings_snooze_duration_three_minutes;

        switch (snoozeDuration) {
            case 1:
                resId = R.string.alarm_settings_snooze_duration_one_minute;
                break;
            case 3:
                resId = R.string.alarm_settings_snooze_duration_five_minutes;
                break;
            case 4:
                resId = R.string.alarm_settings_snooze_duration_ten_minutes;
                break;
            case 5:
                resId = R.string.alarm_settings_snooze_duration_fifteen_minutes;
                break;
        }

        return resId;
    }

    public static int snoozeMethodRes(int snoozeMethod) {
        int resId = R.string.alarm_settings_snooze_alarm_by_pressing_power_button;

        switch (snoozeMethod) {
            case 1:
                resId = R.string.alarm_settings_snooze_alarm_by_pressing_volume_buttons;
                break;
        }

        return resId;
    }

    /**
     * Codes 1 and 2 select shaking and math problems; anything else shows the slide-on-screen
     * label.
     */
    public static int dismissMethodRes(int dismissMethod) {
        int resId = R.string.alarm_settings_dismiss_alarm_by_slide_on_screen;

        switch (dismissMethod) {
            case 1:
                resId = R.string.alarm_settings_dismiss_alarm_by_shaking_device_three_times;
                break;
            case 2:
                resId = R.string.alarm_settings_dismiss_alarm_by_solve_math_problems;
                break;
        }

        return resId;
    }

    /**
     * The l suffix makes each product a long; for example code 4 gives 10 * 60 * 1000 = 600000 ms,
     * and an unlisted code gives the 180000 ms default.
     */
    public static long snoozeDurationMillis(int snoozeDuration) {
        long snoozeDurationMillis = 3 * 60 * 1000l;

        switch (snoozeDuration) {
            case 1:
                snoozeDurationMillis = 1 * 60 * 1000l;
                break;
            case 3:
                snoozeDurationMillis = 5 * 60 * 1000l;
                break;
            case 4:
                snoozeDurationMillis = 10 * 60 * 1000l;
                break;
            case 5:
                snoozeDurationMillis = 15 * 60 * 1000l;
                break;
        }

        return snoozeDurationMillis;
    }

    /**
     * Same zero-padded "HH:mm" layout as getCurrentTime, but taken from the given Date's hour and
     * minute; a null Date throws NullPointerException at getHour.
     */
    public static String formatTime(Date date) {
        StringBuffer sb = new StringBuffer();

        int hour = date.getHour();

        if (hour < 10) {
            sb.append("0").append(hour);
        } else {
            sb.append(hour);
        }

        sb.append(":");

        int minute = date.getMinute();

        if (minute < 10) {
            sb.append("0").append(minute);
        } else {
            sb.append(minute);
        }

        return sb.toString();
    }

    public static String alarmTimeLeft(Alarm alarm) {
        return formatTimeLeft(alarm.computeTimeLeft());
    }

    /**
     * Renders a span in milliseconds with the localized unit strings, each appended right after
     * its number. Long.MAX_VALUE is rendered as 0 seconds. One day or more shows whole days only;
     * otherwise hours and minutes appear when non-zero and seconds always, each unit being
     * subtracted before the next is computed.
     */
    public static String formatTimeLeft(long millisLeft) {
        String timeLeft;

        if (Long.MAX_VALUE == millisLeft) {
            StringBuffer sb = new StringBuffer();

            sb.append("0").append(AlarmClockApplication.getAppContext().getString(R.string.alarm_time_left_second));

            timeLeft = sb.toString();
        } else {
            // Integer division truncates: 90000000 ms is about 1.04 days and shows as 1 with the
            // singular day label, with the leftover hours dropped.
            long days = millisLeft / (1000l * 60l * 60l * 24l);

            if (days > 0) {
                StringBuffer sb = new StringBuffer();

                sb.append(days);

                if (days == 1) {
                    sb.append(AlarmClockApplication.getAppContext().getString(R.string.alarm_time_left_day));
                } else {
                    sb.append(AlarmClockApplication.getAppContext().getString(R.string.alarm_time_left_days));
                }

                timeLeft = sb.toString();
            } else {
                StringBuffer sb = new StringBuffer();

                // Example: 3725000 ms gives 1 hour, leaving 125000 ms, then 2 minutes, leaving
                // 5000 ms, then 5 seconds, so the text reads 1, hour label, 2, minutes label, 5,
                // seconds label.
                long hours = millisLeft / (1000l * 60l * 60l);

                if (hours > 0) {
                    if (hours == 1) {
                        String hourText = AlarmClockApplication.getAppContext().getString(R.string.alarm_time_left_hour);

                        sb.append(hours).append(hourText).append(" ");
                    } else {
                        String hourText = AlarmClockApplication.getAppContext().getString(R.string.alarm_time_left_hours);

                        sb.append(hours).append(hourText).append(" ");
                    }

                    // Removing the hours already shown makes the minute count only the remainder
                    // below one hour.
                    millisLeft = millisLeft - hours * 1000l * 60l * 60l;
                }

                long minutes = millisLeft / (1000l * 60l);

                if (minutes > 0) {
                    if (minutes == 1) {
                        String minuteText = AlarmClockApplication.getAppContext().getString(R.string.alarm_time_left_minute);

                        sb.append(minutes).append(minuteText).append(" ");
                    } else {
                        String minuteText = AlarmClockApplication.getAppContext().getString(R.string.alarm_time_left_minutes);

                        sb.append(minutes).append(minuteText).append(" ");
                    }

                    millisLeft = millisLeft - minutes * 1000l * 60l;
                }

                // Seconds are appended even when zero, so exactly 7200000 ms renders as 2 with the
                // hours label followed by 0 with the seconds label.
                long seconds = millisLeft / 1000l;

                if (seconds == 1) {
                    String secondText = AlarmClockApplication.getAppContext().getString(R.string.alarm_time_left_second);

                    sb.append(seconds).append(secondText);
                } else {
                    String secondText = AlarmClockApplication.getAppContext().getString(R.string.alarm_time_left_seconds);

                    sb.append(seconds).append(secondText);
                }

                timeLeft = sb.toString();
            }
        }

        return timeLeft;
    }

    /**
     * Each key has its own counter under key + "_SNOOZE_TIMES"; a counter never written or already
     * cleared reads as 0.
     */
    public static int getSnoozeCount(String key) {
        String CURRENT_SNOOZE_TIMES = key + "_SNOOZE_TIMES";

        SharedPreferences sharedPreferences = AlarmClockApplication.getPrefs().getSharedPreferences();

        return sharedPreferences.getInt(CURRENT_SNOOZE_TIMES, 0);
    }

    /**
     * Reads the current value and writes it back plus one; commit writes synchronously, so the new
     * count is stored before this returns.
     */
    public static void incrementSnoozeCount(String key) {
        String CURRENT_SNOOZE_TIMES = key + "_SNOOZE_TIMES";

        SharedPreferences sharedPreferences = AlarmClockApplication.getPrefs().getSharedPreferences();

        int currentSnoozeTimes = sharedPreferences.getInt(CURRENT_SNOOZE_TIMES, 0);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(CURRENT_SNOOZE_TIMES, currentSnoozeTimes + 1);

        editor.commit();
    }

    /**
     * Stores an explicit 0, whereas clearSnoozeCount removes the entry; getSnoozeCount returns 0
     * in both cases.
     */
    public static void resetSnoozeCount(String key) {
        String CURRENT_SNOOZE_TIMES = key + "_SNOOZE_TIMES";

        SharedPreferences sharedPreferences = AlarmClockApplication.getPrefs().getSharedPreferences();

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(CURRENT_SNOOZE_TIMES, 0);

        editor.commit();
    }

    public static void clearSnoozeCount(String key) {
        String CURRENT_SNOOZE_TIMES = key + "_SNOOZE_TIMES";

        SharedPreferences sharedPreferences = AlarmClockApplication.getPrefs().getSharedPreferences();

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove(CURRENT_SNOOZE_TIMES);

        editor.commit();
    }

    /**
     * The alarm_open_toast string is used as a format pattern that receives this alarm's
     * formatTimeLeft text.
     */
    public static void showOpenedToast(Alarm alarm) {
        ToastUtils.showToast(String.format(AlarmClockApplication.getAppContext().getString(R.string.alarm_open_toast), AlarmUtil.alarmTimeLeft(alarm)));
    }

    public static void showDeleteToast() {
        ToastUtils.showToast(R.string.alarm_delete_toast);
    }

    public static void showCopyToast() {
        ToastUtils.showToast(R.string.alarm_copy_toast);
    }

    /**
     * Shows when the alarm would ring again if snoozed now: the current time plus this alarm's
     * snooze duration, reduced to local hour and minute. For example at 23:58 with the default
     * 3-minute duration the notification shows 00:01, and the date is dropped.
     */
    public static void showNextAlarmNotification(Alarm alarm) {
        long nextAlarmMills = System.currentTimeMillis() + snoozeDurationMillis(alarm.getSnoozeDuration());

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(nextAlarmMills);

        Date next = new Date(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));

        NotificationUtils.showNotification(String.format(AlarmClockApplication.getAppContext().getString(R.string.notification_next_alarm), formatTime(next)));
    }
}
