/*
 * Lazily builds one shared Retrofit instance with a Gson converter. It also declares the endpoint
 * for today's reading and a two-outcome callback through which results reach callers.
 */
package com.norsadex.remind.horoscope.model;

import com.norsadex.remind.horoscope.bean.Horoscope;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class HoroscopeApiClient {

    /**
     * Null until the first getClient call, then reused by every later call.
     */
    private static Retrofit client = null;

    public static Retrofit getClient() {
        if (client == null) {
            client = new Retrofit.Builder()
                    // The system property remind.horoscope.url points it at another server.
                    .baseUrl(System.getProperty("remind.horoscope.url", "http://theastrologer-api.herokuapp.com/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return client;
    }

    public interface ResultCallback<T> {
        void onFailure();

        void onSuccess(T result);
    }

    public interface HoroscopeService {
        /**
         * The name argument replaces {name}, so "aries" requests api/horoscope/aries/today
         * relative to the base URL.
         */
        @GET("api/horoscope/{name}/today")
        Call<Horoscope> getTodayHoroscope(@Path("name") String name);
    }
}
