package com.norsadex.remind.note.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.norsadex.remind.core.bean.Date;

/**
 * A note's reminder: when it fires (date), how it repeats and which note it belongs to. Stored as
 * JSON in REMINDER_ENTITY.
 */
public class Reminder implements Parcelable {

    private String id;
    private Date date;
    private int repeatType;
    private String noteId;

    public Reminder() {
    }

    protected Reminder(Parcel in) {
        id = in.readString();
        date = in.readParcelable(Date.class.getClassLoader());
        repeatType = in.readInt();
        noteId = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    /** Epoch millis the reminder fires at; 0 when it has no date. */
    public long getStartTime() {
        return date != null ? date.getEndTime() : 0;
    }

    /** A reminder can be stored once it has an id, a date and its note's id. */
    public boolean available() {
        return !TextUtils.isEmpty(id) && date != null && !TextUtils.isEmpty(noteId);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(date, flags);
        dest.writeInt(repeatType);
        dest.writeString(noteId);
    }

    public static final Creator<Reminder> CREATOR = new Creator<Reminder>() {
        @Override
        public Reminder createFromParcel(Parcel in) {
            return new Reminder(in);
        }

        @Override
        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };
}
