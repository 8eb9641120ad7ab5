package com.norsadex.remind.horoscope.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "meta" object of a daily horoscope, read by Gson and carried inside Horoscope's parcel;
 * nothing reads its contents.
 */
public class Meta implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Meta> CREATOR = new Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel in) {
            return new Meta();
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };
}
