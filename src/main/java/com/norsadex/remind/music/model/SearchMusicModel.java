/*
 * Sends a keyword search to the catalogue service and returns the matching songs. search builds a
 * client and enqueues a GET carrying the keyword plus the device's country and language. A
 * successful status passes the parsed body to onSuccess; a failed status or transport error calls
 * onFailure. The latest call is held so cancel can stop it, and a later search replaces the held
 * call.
 */
package com.norsadex.remind.music.model;

import com.norsadex.remind.util.BaseResponse;
import com.norsadex.remind.util.CommonUtils;
import com.norsadex.remind.music.bean.Music;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.List;

public class SearchMusicModel {

    private Call<SearchMusicResponse> call;

    /**
     * The keyword is sent as given, with no trimming or empty check here.
     */
    public void search(String keyword, final ApiClientFactory.ResultCallback<SearchMusicResponse> callback) {
        Retrofit retrofit = ApiClientFactory.createRetrofit();
        SearchMusicApi api = retrofit.create(SearchMusicApi.class);
        call = api.fetchSearchResults(keyword, CommonUtils.getCountry(), CommonUtils.getLanguage());
        call.enqueue(new Callback<SearchMusicResponse>() {
            @Override
            public void onResponse(Call<SearchMusicResponse> call, Response<SearchMusicResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<SearchMusicResponse> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    public interface SearchMusicApi {
        @GET("search")
        Call<SearchMusicResponse> fetchSearchResults(@Query("search") String search, @Query("country") String country, @Query("lang") String language);
    }

    /**
     * Gson fills these three fields by their field names; search and type come back alongside the
     * result list.
     */
    public static class SearchMusicResponse extends BaseResponse {
        private String search;
        private String type;
        private List<Music> results;

        public String getSearch() {
            return search;
        }

        public void setSearch(String search) {
            this.search = search;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Music> getResults() {
            return results;
        }

        public void setResults(List<Music> results) {
            this.results = results;
        }

    }

    /**
     * Does nothing if no search has started or the held call is already cancelled.
     */
    public void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

}
