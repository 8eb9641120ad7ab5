/*
 * Fetches the songs of one music category, identified by the category's id, along with the
 * device's country and language. loadMusic creates a client, enqueues a GET and reports back
 * through ResultCallback. A successful status delivers the parsed body; a non-success status or a
 * network error delivers onFailure. cancel stops the last request if it is still live.
 */
package com.norsadex.remind.music.model;

import com.norsadex.remind.util.BaseResponse;
import com.norsadex.remind.util.CommonUtils;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.List;

public class MusicModel {

    private Call<MusicResponse> call;

    /**
     * category must be non-null, since its id is read before any request is made.
     */
    public void loadMusic(MusicCategory category, final ApiClientFactory.ResultCallback<MusicResponse> callback) {
        Retrofit retrofit = ApiClientFactory.createRetrofit();
        MusicApi api = retrofit.create(MusicApi.class);
        call = api.fetchMusic(category.getId(), CommonUtils.getCountry(), CommonUtils.getLanguage());
        call.enqueue(new Callback<MusicResponse>() {
            @Override
            public void onResponse(Call<MusicResponse> call, Response<MusicResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<MusicResponse> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    public interface MusicApi {

        @GET("music_classify_data")
        Call<MusicResponse> fetchMusic(@Query("id") String id,
                                      @Query("country") String country,
                                      @Query("language") String language);
    }

    public static class MusicResponse extends BaseResponse {
        /**
         * Gson fills this from the response field named music. The getter and setter use a
         * different name but do not change that mapping.
         */
        private List<Music> music;

        public List<Music> getMusicList() {
            return music;
        }

        public void setMusicList(List<Music> music) {
            this.music = music;
        }

    }

    public void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

}
