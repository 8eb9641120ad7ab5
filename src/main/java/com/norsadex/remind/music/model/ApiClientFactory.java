/*
 * Builds a Retrofit client with Gson conversion for the music catalogue. Also declares the
 * two-outcome callback that each music model uses to report results.
 */
package com.norsadex.remind.music.model;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientFactory {

    /**
     * Every call builds a new Retrofit instance; nothing is cached between requests.
     */
    public static Retrofit createRetrofit() {
        // The system property remind.music.url points the catalogue elsewhere (runs and tests).
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("remind.music.url", "http://www.music-api.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public interface ResultCallback<T> {
        void onFailure();

        void onSuccess(T result);
    }
}
