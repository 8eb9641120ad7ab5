/*
 * Callbacks through which the horoscope screen is driven: its host activity, closing, showing the
 * list, and the eye's open or closed state.
 */
package com.norsadex.remind.horoscope;

import android.app.Activity;

import com.norsadex.remind.horoscope.bean.Horoscope;

import java.util.List;

public interface HoroscopeView {

    Activity getActivity();

    void close();

    void showHoroscopes(List<Horoscope> horoscopeList);

    void showOpened();

    void showClosed();

}
