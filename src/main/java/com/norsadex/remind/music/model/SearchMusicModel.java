package com.norsadex.remind.music.model;

import com.norsadex.remind.util.BaseResponse;
import com.norsadex.remind.util.CommonUtils;
import com.norsadex.remind.music.bean.Music;

import d.b.f;
import d.b.t;
import d.b_2;
import d.d_2;
import d.l;
import d.m;

import java.util.List;

public class SearchMusicModel {

    private b_2<SearchMusicResponse> call;

    public void search(String keyword, final ApiClientFactory.ResultCallback<SearchMusicResponse> callback) {
        m retrofit = ApiClientFactory.createRetrofit();
        SearchMusicApi api = retrofit.a(SearchMusicApi.class);
        call = api.fetchSearchResults(keyword, CommonUtils.getCountryCode(), CommonUtils.getLanguageCode());
        call.a(new d_2<SearchMusicResponse>() {
            @Override
            public void a(b_2<SearchMusicResponse> call, l<SearchMusicResponse> response) {
                if (response.b()) {
                    callback.onSuccess(response.c());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void a(b_2<SearchMusicResponse> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    public interface SearchMusicApi {
        @f(a = "search")
        b_2<SearchMusicResponse> fetchSearchResults(@t(a = "search") String search, @t(a = "country") String country, @t(a = "lang") String language);
    }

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

    public void cancel() {
        if (call != null && !call.b()) {
            call.a();
        }
    }

}
