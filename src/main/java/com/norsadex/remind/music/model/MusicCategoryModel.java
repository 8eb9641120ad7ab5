package com.norsadex.remind.music.model;

import com.norsadex.remind.util.BaseResponse;
import com.norsadex.remind.util.CommonUtils;
import com.norsadex.remind.music.bean.MusicCategory;

import d.b.f;
import d.b.t;
import d.b_2;
import d.d_2;
import d.l;
import d.m;

import java.util.List;

public class MusicCategoryModel {

    private b_2<MusicCategoryResponse> call;

    public void loadCategories(final ApiClientFactory.ResultCallback<MusicCategoryResponse> callback) {
        m retrofit = ApiClientFactory.createRetrofit();
        MusicCategoryApi api = retrofit.a(MusicCategoryApi.class);
        call = api.fetchCategories(CommonUtils.getCountryCode(), CommonUtils.getLanguageCode());
        call.a(new d_2<MusicCategoryResponse>() {
            @Override
            public void a(b_2<MusicCategoryResponse> call, l<MusicCategoryResponse> response) {
                if (response.b()) {
                    callback.onSuccess(response.c());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void a(b_2<MusicCategoryResponse> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    public interface MusicCategoryApi {
        @f(a = "music_category_data")
        b_2<MusicCategoryResponse> fetchCategories(@t(a = "country") String country, @t(a = "lang") String language);
    }

    public static class MusicCategoryResponse extends BaseResponse {
        private List<MusicCategory> categories;

        public List<MusicCategory> getCategories() {
            return categories;
        }

        public void setCategories(List<MusicCategory> categories) {
            this.categories = categories;
        }

    }

    public void cancel() {
        if (call != null && !call.b()) {
            call.a();
        }
    }

}
