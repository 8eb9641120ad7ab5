/*
 * Holds one alarm's settings and works out when it rings next. computeEndDate turns the alarm's
 * hour and minute into a concrete next date, and computeTimeLeft and getStartTime then read that
 * date through Date.getEndTime. available and isRepeat are the checks callers use before storing
 * or scheduling. The Parcel constructor and writeToParcel must keep the same field order, and
 * toJson serializes the fields by reflection through Gson.
 */
package com.norsadex.remind.alarm.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norsadex.remind.core.bean.Date;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

/**
 * An alarm: its time (date), the weekdays it repeats on (1 = Sunday ... 7 = Saturday, empty =
 * one time), sound, snooze and dismiss settings. Stored as Gson JSON, passed as a Parcelable.
 */
public class Alarm implements Parcelable {

    /**
     * The no-argument constructor sets this to a random UUID, while the parcel constructor reads
     * the stored id instead; available() rejects an empty one.
     */
    private String id;
    private boolean opened;
    /**
     * Null means no time has been set yet. available() rejects it, and computeEndDate,
     * computeTimeLeft and getStartTime all treat it as nothing to compute.
     */
    private Date date;
    /**
     * Holds Calendar.DAY_OF_WEEK values. It starts as an empty list so isRepeat works on a fresh
     * alarm, and setWeeks may still store null, which isRepeat also handles.
     */
    private ArrayList<Integer> weeks = new ArrayList<>();
    private String name;
    private int soundType;      // 0 ringtone, 1 vibrate, 2 music
    private int ringtoneType;   // 0-9
    private String soundPath;
    private String soundName;
    private int volume = -1;    // 0-100, below 0 unset
    private int snoozeTimes;    // 0-5 or Integer.MAX_VALUE
    private int snoozeDuration; // 1-5
    private int snoozeBy;       // 0 power/screen off, 1 volume keys
    private int dismissBy;      // 0 slide, 1 shake, 2 math

    /**
     * Each new alarm gets a fresh random id; a restored alarm keeps its own through the parcel
     * constructor.
     */
    public Alarm() {
        id = UUID.randomUUID().toString();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or reordering a
     * field on one side only shifts every later read. weeks is replaced by a fresh list before
     * readList fills it.
     */
    protected Alarm(Parcel in) {
        id = in.readString();
        opened = in.readByte() != 0;
        date = in.readParcelable(Date.class.getClassLoader());
        weeks = new ArrayList<>();
        in.readList(weeks, Integer.class.getClassLoader());
        name = in.readString();
        soundType = in.readInt();
        ringtoneType = in.readInt();
        soundPath = in.readString();
        soundName = in.readString();
        volume = in.readInt();
        snoozeTimes = in.readInt();
        snoozeDuration = in.readInt();
        snoozeBy = in.readInt();
        dismissBy = in.readInt();
    }

    /**
     * AlarmSerializer.deserialize is handed this creator, for example by AlarmHandleReceiver, to
     * rebuild an Alarm from marshalled bytes.
     */
    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout. opened is written as one byte, and the reader
        // treats any non-zero byte as true.
        dest.writeString(id);
        dest.writeByte((byte) (opened ? 1 : 0));
        dest.writeParcelable(date, flags);
        dest.writeList(weeks);
        dest.writeString(name);
        dest.writeInt(soundType);
        dest.writeInt(ringtoneType);
        dest.writeString(soundPath);
        dest.writeString(soundName);
        dest.writeInt(volume);
        dest.writeInt(snoozeTimes);
        dest.writeInt(snoozeDuration);
        dest.writeInt(snoozeBy);
        dest.writeInt(dismissBy);
    }

    /** An alarm can be stored only with an id and a time. */
    public boolean available() {
        return !TextUtils.isEmpty(id) && date != null;
    }

    public boolean isRepeat() {
        // A null or empty list means a one-time alarm.
        return weeks != null && !weeks.isEmpty();
    }

    /**
     * Sets the date to the next ring after now: today or tomorrow for a one-time alarm, the
     * nearest selected weekday for a repeating one.
     */
    public void computeEndDate() {
        // With no time there is nothing to compute, so the date stays null.
        if (date == null) {
            return;
        }
        // The first candidate is today at the alarm's hour and minute, with seconds and
        // milliseconds zeroed so it falls exactly on the minute.
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, date.getHour());
        calendar.set(Calendar.MINUTE, date.getMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Eight tries cover today plus the next seven days, so every weekday is reached at least
        // once. For example, a Monday-only alarm (weeks [2]) at 07:00 checked on Monday at 08:00:
        // Monday 07:00 has passed, Tuesday to Sunday are not in weeks, and next Monday matches on
        // the eighth try. A one-time alarm stops at the first future candidate, which is today or
        // tomorrow.
        for (int i = 0; i < 8; i++) {
            if (calendar.getTimeInMillis() > now
                    && (!isRepeat() || weeks.contains(calendar.get(Calendar.DAY_OF_WEEK)))) {
                break;
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // A new Date replaces the old one. The month is passed as Calendar returns it, which is
        // zero-based.
        date = new Date(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), date.getHour(), date.getMinute(), 0, 0);
    }

    /** Millis until the next ring, Long.MAX_VALUE when there is none ahead. */
    public long computeTimeLeft() {
        long now = System.currentTimeMillis();
        // A missing or past end time returns Long.MAX_VALUE instead of a negative span, so it
        // compares as later than any real time left.
        if (date == null || date.getEndTime() <= now) {
            return Long.MAX_VALUE;
        }
        return date.getEndTime() - now;
    }

    /** When the alarm rings next (epoch millis), 0 when switched off or not computed. */
    public long getStartTime() {
        return date == null || !opened ? 0 : date.getEndTime();
    }

    /**
     * Gson serializes the fields by reflection, so renaming a field changes its key in the stored
     * JSON.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public ArrayList<Integer> getWeeks() {
        return weeks;
    }

    public void setWeeks(ArrayList<Integer> weeks) {
        this.weeks = weeks;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSoundType() {
        return soundType;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public int getRingtoneType() {
        return ringtoneType;
    }

    public void setRingtoneType(int ringtoneType) {
        this.ringtoneType = ringtoneType;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getSnoozeTimes() {
        return snoozeTimes;
    }

    public void setSnoozeTimes(int snoozeTimes) {
        this.snoozeTimes = snoozeTimes;
    }

    public int getSnoozeDuration() {
        return snoozeDuration;
    }

    public void setSnoozeDuration(int snoozeDuration) {
        this.snoozeDuration = snoozeDuration;
    }

    public int getSnoozeBy() {
        return snoozeBy;
    }

    public void setSnoozeBy(int snoozeBy) {
        this.snoozeBy = snoozeBy;
    }

    public int getDismissBy() {
        return dismissBy;
    }

    public void setDismissBy(int dismissBy) {
        this.dismissBy = dismissBy;
    }
}
