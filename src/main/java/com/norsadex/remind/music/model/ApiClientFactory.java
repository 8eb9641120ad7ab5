package com.norsadex.remind.music.model;

import d.m;

public class ApiClientFactory {

    public static m createRetrofit() {
        return new m.a_2()
                .a("http://www.music-api.example/")
                .a(d.a.a.a_2.a())
                .a();
    }

    public interface ResultCallback<T> {
        void onFailure();

        void onSuccess(T result);
    }
}
