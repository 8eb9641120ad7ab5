/*
 * Maps a java.util.Calendar day-of-week constant to its localized name from the application's
 * string resources, falling back to Sunday's name for any other value.
 */
package com.norsadex.remind.result.weekday;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.pro.R;

import java.util.Calendar;

/**
 * Weekday name
 */

public class WeekdayName {
    /**
     * The weekday is expected to be Calendar.SUNDAY through Calendar.SATURDAY, which are 1 to 7.
     */
    public static String getWeekdayName(int weekday) {
        String weekdayName;
        switch (weekday) {
            case Calendar.SUNDAY:
                weekdayName = AlarmClockApplication.getAppContext().getString(R.string.result_sunday);
                break;
            case Calendar.MONDAY:
                weekdayName = AlarmClockApplication.getAppContext().getString(R.string.result_monday);
                break;
            case Calendar.TUESDAY:
                weekdayName = AlarmClockApplication.getAppContext().getString(R.string.result_tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekdayName = AlarmClockApplication.getAppContext().getString(R.string.result_wednesday);
                break;
            case Calendar.THURSDAY:
                weekdayName = AlarmClockApplication.getAppContext().getString(R.string.result_thursday);
                break;
            case Calendar.FRIDAY:
                weekdayName = AlarmClockApplication.getAppContext().getString(R.string.result_friday);
                break;
            case Calendar.SATURDAY:
                weekdayName = AlarmClockApplication.getAppContext().getString(R.string.result_saturday);
                break;
            // Values outside 1 to 7, such as 0 or 8, return the Sunday string instead of throwing.
            default:
                weekdayName = AlarmClockApplication.getAppContext().getString(R.string.result_sunday);
                break;
        }
        return weekdayName;
    }
}
