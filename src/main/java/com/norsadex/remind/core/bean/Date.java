package com.norsadex.remind.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * A point in time for alarms and reminders. An alarm's date made from hour and minute only has
 * no end time (0) until Alarm.computeEndDate gives it the full date of the next ring.
 */
public class Date implements Parcelable {

    private int month; // 0-based, as Calendar.MONTH
    private int day;
    private int hour;
    private int minute;
    private long endTime;

    public Date(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public Date(int year, int month, int day, int hour, int minute, int second, int millis) {
        this(hour, minute);
        this.month = month;
        this.day = day;
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millis);
        this.endTime = calendar.getTimeInMillis();
    }

    protected Date(Parcel in) {
        month = in.readInt();
        day = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        endTime = in.readLong();
    }

    public static final Creator<Date> CREATOR = new Creator<Date>() {
        @Override
        public Date createFromParcel(Parcel in) {
            return new Date(in);
        }

        @Override
        public Date[] newArray(int size) {
            return new Date[size];
        }
    };

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    /** Epoch millis of this date; 0 for an hour-and-minute date. */
    public long getEndTime() {
        return endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeLong(endTime);
    }
}
