package com.norsadex.remind.music.model;

import com.norsadex.remind.util.BaseResponse;
import com.norsadex.remind.util.CommonUtils;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;

import d.b.f;
import d.b.t;
import d.b_2;
import d.d_2;
import d.l;
import d.m;

import java.util.List;

public class MusicModel {

    private b_2<MusicResponse> call;

    public void loadMusic(MusicCategory category, final ApiClientFactory.ResultCallback<MusicResponse> callback) {
        m retrofit = ApiClientFactory.createRetrofit();
        MusicApi api = retrofit.a(MusicApi.class);
        call = api.fetchMusic(category.getId(), CommonUtils.getCountryCode(), CommonUtils.getLanguageCode());
        call.a(new d_2<MusicResponse>() {
            @Override
            public void a(b_2<MusicResponse> call, l<MusicResponse> response) {
                if (response.b()) {
                    callback.onSuccess(response.c());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void a(b_2<MusicResponse> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    public interface MusicApi {

        @f(a = "music_classify_data")
        b_2<MusicResponse> fetchMusic(@t(a = "id") String id,
                                      @t(a = "country") String country,
                                      @t(a = "language") String language);
    }

    public static class MusicResponse extends BaseResponse {
        private List<Music> music;

        public List<Music> getMusicList() {
            return music;
        }

        public void setMusicList(List<Music> music) {
            this.music = music;
        }

    }

    public void cancel() {
        if (call != null && !call.b()) {
            call.a();
        }
    }

}
