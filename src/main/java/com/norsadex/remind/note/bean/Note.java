/*
 * Holds a note in memory and moves it between screens as a Parcel or to storage as a NoteEntity.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them; changing
 * one without the other corrupts every field read after the change. Boolean and Integer setters
 * accept null from callers and store false or 0.
 */
package com.norsadex.remind.note.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norsadex.remind.database.entity.NoteEntity;
import com.norsadex.remind.theme.bean.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * A note: title, content, colour or theme, lock flag and its reminders. Passed as the "NOTE" extra.
 */
public class Note implements Parcelable {

    private String id;
    private String title;
    private String content;
    private long createTime;
    private long editTime;
    private boolean lock;
    private int color;
    private Theme theme;
    private List<Reminder> reminderList;

    public Note() {
    }

    protected Note(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        createTime = in.readLong();
        editTime = in.readLong();
        lock = in.readByte() != 0;
        color = in.readInt();
        // The Theme's class loader is needed to rebuild it; a theme written as null reads back as
        // null.
        theme = in.readParcelable(Theme.class.getClassLoader());
        // A flag byte precedes the list, so a null list and an empty list both survive the round
        // trip: 0 means null, 1 means a list follows, possibly empty.
        if (in.readByte() != 0) {
            reminderList = new ArrayList<>();
            in.readTypedList(reminderList, Reminder.CREATOR);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEditTime() {
        return editTime;
    }

    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(Boolean lock) {
        // A null Boolean is stored as false.
        this.lock = lock != null && lock;
    }

    public int getColor() {
        return color;
    }

    public void setColor(Integer color) {
        // A null Integer is stored as 0.
        this.color = color != null ? color : 0;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public List<Reminder> getReminderList() {
        return reminderList;
    }

    public void setReminderList(List<Reminder> reminderList) {
        this.reminderList = reminderList;
    }

    /** A note can be stored once it has an id. */
    public boolean available() {
        // False for a null id and for an empty id.
        return !TextUtils.isEmpty(id);
    }

    /** The theme is linked by its id (THEME_ID); reminders are stored in their own rows. */
    public NoteEntity toEntity() {
        return new NoteEntity(id, title, content, createTime, editTime, lock, color, null,
                theme != null ? theme.getId() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(createTime);
        dest.writeLong(editTime);
        dest.writeByte((byte) (lock ? 1 : 0));
        dest.writeInt(color);
        dest.writeParcelable(theme, flags);
        // The flag byte must match the one the Parcel constructor reads before the list.
        dest.writeByte((byte) (reminderList != null ? 1 : 0));
        if (reminderList != null) {
            dest.writeTypedList(reminderList);
        }
    }

    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };
}
