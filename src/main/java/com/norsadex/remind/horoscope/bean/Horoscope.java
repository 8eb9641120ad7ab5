/*
 * Holds one zodiac sign's reading plus its display data: icon, date range and a selected flag. It
 * moves between screens as a Parcelable and is saved as JSON with Gson. The Parcel constructor
 * must read fields in the same order writeToParcel writes them. equals looks only at the sunsign,
 * so a copy rebuilt from JSON can be found in a freshly built list with indexOf.
 */
package com.norsadex.remind.horoscope.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class Horoscope implements Parcelable {
    private String horoscope;

    private String sunsign;

    private Meta meta;

    private String date;

    private String credit;

    /**
     * Drawable resource id set by the repository, stored as a plain int in both the parcel and the
     * JSON.
     */
    private int icon;

    private String range;

    /**
     * UI marker for the currently chosen sign; toJson also writes it because Gson includes every
     * non-transient field.
     */
    private boolean selected;

    public Horoscope() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side alone would
     * hand values to the wrong fields.
     */
    public Horoscope(Parcel in) {
        horoscope = in.readString();
        sunsign = in.readString();
        meta = in.readParcelable(Meta.class.getClassLoader());
        date = in.readString();
        credit = in.readString();
        icon = in.readInt();
        range = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written below.
        selected = in.readByte() != 0;
    }

    public String getHoroscope() {
        return horoscope;
    }

    public void setHoroscope(String horoscope) {
        this.horoscope = horoscope;
    }

    public String getSunsign() {
        return sunsign;
    }

    public void setSunsign(String sunsign) {
        this.sunsign = sunsign;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The presenter stores this string in preferences and later rebuilds the object with Gson's
     * fromJson, restoring fields by name.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    // Two horoscopes are equal when their non-empty sunsigns match, ignoring case
    @Override
    public boolean equals(Object o) {
        // A null or an object of another runtime class, including a subclass, is never equal.
        if (o == null || (getClass() != o.getClass())) return false;

        if (this == o) return true;

        Horoscope compareHoroscope = (Horoscope) o;

        // Two separate instances with a null or empty sunsign never match; only the identity check
        // above can equate them. Example: "Aries" and "ARIES" are equal, "Aries" and "" are not.
        if (getSunsign() == null || compareHoroscope.getSunsign() == null ||
                getSunsign().isEmpty() || compareHoroscope.getSunsign().isEmpty()) return false;

        if (!getSunsign().equalsIgnoreCase(compareHoroscope.getSunsign())) return false;

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(horoscope);
        dest.writeString(sunsign);
        // The nested Meta is flattened with the same flags and read back with Meta's class loader.
        dest.writeParcelable(meta, flags);
        dest.writeString(date);
        dest.writeString(credit);
        dest.writeInt(icon);
        dest.writeString(range);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * The Parcelable framework looks up this static field by name to rebuild instances and arrays.
     */
    public static final Creator<Horoscope> CREATOR = new Creator<Horoscope>() {
        @Override
        public Horoscope createFromParcel(Parcel in) {
            return new Horoscope(in);
        }

        @Override
        public Horoscope[] newArray(int size) {
            return new Horoscope[size];
        }
    };
}
