package com.norsadex.remind.horoscope.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "meta" object of a daily horoscope (mood, keywords, intensity), read by Gson and carried
 * inside Horoscope's parcel.
 */
public class Meta implements Parcelable {
    private String mood;

    private String keywords;

    private String intensity;

    public Meta() {

    }

    protected Meta(Parcel in) {
        mood = in.readString();
        keywords = in.readString();
        intensity = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mood);
        dest.writeString(keywords);
        dest.writeString(intensity);
    }

    public static final Creator<Meta> CREATOR = new Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel in) {
            return new Meta(in);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };
}
