package com.norsadex.remind.horoscope.model;

import com.norsadex.remind.horoscope.bean.Horoscope;

import d.a.a.a_2;
import d.b.f;
import d.b.s;
import d.b_2;
import d.m;

/**
 * Holds one shared client for the horoscope service.
 */
public class HoroscopeApiClient {

    private static m client = null;

    /**
     * Builds the client on first use and returns that same instance on later calls.
     */
    public static m getClient() {
        if (client == null) {
            client = new m.a_2()
                    .a("http://theastrologer-api.herokuapp.com/")
                    .a(a_2.a())
                    .a();
        }
        return client;
    }

    public interface ResultCallback<T> {
        void onFailure();

        void onSuccess(T result);
    }

    public interface HoroscopeService {
        @f(a = "api/horoscope/{name}/today")
        b_2<Horoscope> getTodayHoroscope(@s(a = "name") String name);
    }
}
