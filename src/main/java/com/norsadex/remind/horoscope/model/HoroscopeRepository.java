/*
 * Supplies the fixed list of twelve signs, each with an icon, a name from string resources and a
 * date range. It also fetches today's reading for one sign. The fetch runs through Retrofit's
 * enqueue rather than blocking the caller. The outcome is reported once through the caller's
 * ResultCallback: onSuccess with the parsed body, or onFailure after the cause has been logged.
 */
package com.norsadex.remind.horoscope.model;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.analytics.Logger;
import com.norsadex.remind.horoscope.bean.Horoscope;
import com.norsadex.remind.pro.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;

public class HoroscopeRepository {

    /**
     * Builds a new list on every call, ordered Aries to Pisces, so a caller can set the selected
     * flag without touching another caller's list. Sunsign values come from the app's string
     * resources. A stored selection therefore matches an entry only when its saved name equals the
     * string the current resources return.
     */
    public List<Horoscope> loadSunSigns() {
        List<Horoscope> horoscopes = new ArrayList<>();
        Horoscope horoscope = new Horoscope();
        horoscope.setIcon(R.mipmap.horoscope_aries);
        horoscope.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_aries));
        // Range is month.day-month.day, so "3.21-4.19" runs from March 21 to April 19.
        horoscope.setRange("3.21-4.19");
        horoscopes.add(horoscope);

        horoscope = new Horoscope();
        horoscope.setIcon(R.mipmap.horoscope_taurus);
        horoscope.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_taurus));
        horoscope.setRange("4.20-5.20");
        horoscopes.add(horoscope);

        horoscope = new Horoscope();
        horoscope.setIcon(R.mipmap.horoscope_gemini);
        horoscope.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_gemini));
        horoscope.setRange("5.21-6.21");
        horoscopes.add(horoscope);

        horoscope = new Horoscope();
        horoscope.setIcon(R.mipmap.horoscope_cancer);
        horoscope.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_cancer));
        horoscope.setRange("6.22-7.22");
        horoscopes.add(horoscope);

        horoscope = new Horoscope();
        horoscope.setIcon(R.mipmap.horoscope_leo);
        horoscope.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_leo));
        horoscope.setRange("7.23-8.22");
        horoscopes.add(horoscope);

        horoscope = new Horoscope();
        horoscope.setIcon(R.mipmap.horoscope_virgo);
        horoscope.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_virgo));
        horoscope.setRange("8.23-9.22");
        horoscopes.add(horoscope);

        horoscope = new Horoscope();
        horoscope.setIcon(R.mipmap.horoscope_libra);
        horoscope.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_libra));
        horoscope.setRange("9.23-10.23");
        horoscopes.add(horoscope);

        horoscope = new Horoscope();
        horoscope.setIcon(R.mipmap.horoscope_scorpio);
        horoscope.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_scorpio));
        horoscope.setRange("10.24-11.22");
        horoscopes.add(horoscope);

        horoscope = new Horoscope();
        horoscope.setIcon(R.mipmap.horoscope_sagittarius);
        horoscope.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_sagittarius));
        horoscope.setRange("11.23-12.21");
        horoscopes.add(horoscope);

        horoscope = new Horoscope();
        horoscope.setIcon(R.mipmap.horoscope_capricorn);
        horoscope.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_capricorn));
        // This range wraps the year end, from December 22 to January 19, so its start month is
        // larger than its end month.
        horoscope.setRange("12.22-1.19");
        horoscopes.add(horoscope);

        horoscope = new Horoscope();
        horoscope.setIcon(R.mipmap.horoscope_aquarius);
        horoscope.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_aquarius));
        horoscope.setRange("1.20-2.18");
        horoscopes.add(horoscope);

        horoscope = new Horoscope();
        horoscope.setIcon(R.mipmap.horoscope_pisces);
        horoscope.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_pisces));
        horoscope.setRange("2.19-3.20");
        horoscopes.add(horoscope);
        return horoscopes;
    }

    /**
     * The sunsign string becomes the {name} path segment unchanged. Exactly one of the callback's
     * two methods is called per fetch, either from onResponse or from onFailure below.
     */
    public void fetchHoroscope(String sunsign, HoroscopeApiClient.ResultCallback<Horoscope> loaderCallback) {
        Retrofit client = HoroscopeApiClient.getClient();
        // A new service proxy is created on each fetch, while the Retrofit instance behind it is
        // shared.
        HoroscopeApiClient.HoroscopeService service = client.create(HoroscopeApiClient.HoroscopeService.class);
        Call<Horoscope> call = service.getTodayHoroscope(sunsign);
        call.enqueue(new Callback<Horoscope>() {
            @Override
            public void onResponse(Call<Horoscope> call, Response<Horoscope> response) {
                // isSuccessful is true for 2xx status codes; the body handed on is whatever the
                // Gson converter produced from the response.
                if (response.isSuccessful()) {
                    loaderCallback.onSuccess(response.body());
                } else {
                    // Only the HTTP status code is logged before the caller is told of the
                    // failure.
                    Logger.reportLoadFailure(Integer.toString(response.code()));
                    loaderCallback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<Horoscope> call, Throwable t) {
                // Reached when no usable response arrives, such as network errors; the throwable's
                // toString, its class and message, is what gets logged.
                Logger.reportLoadFailure(t.toString());
                loaderCallback.onFailure();
            }
        });
    }
}
