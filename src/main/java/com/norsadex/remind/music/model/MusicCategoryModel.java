/*
 * Fetches the list of music categories from the catalogue service for the device's country and
 * language. loadCategories builds a client, starts an asynchronous GET and maps the outcome onto
 * ResultCallback. A successful HTTP response passes its parsed body; a non-success status and a
 * transport error both become onFailure. The last started call is kept so that cancel can stop it.
 */
package com.norsadex.remind.music.model;

import com.norsadex.remind.util.BaseResponse;
import com.norsadex.remind.util.CommonUtils;
import com.norsadex.remind.music.bean.MusicCategory;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.List;

public class MusicCategoryModel {

    /**
     * Holds only the most recent request. Starting a new load replaces it, so cancel affects that
     * one alone.
     */
    private Call<MusicCategoryResponse> call;

    public void loadCategories(final ApiClientFactory.ResultCallback<MusicCategoryResponse> callback) {
        Retrofit retrofit = ApiClientFactory.createRetrofit();
        MusicCategoryApi api = retrofit.create(MusicCategoryApi.class);
        call = api.fetchCategories(CommonUtils.getCountry(), CommonUtils.getLanguage());
        call.enqueue(new Callback<MusicCategoryResponse>() {
            @Override
            public void onResponse(Call<MusicCategoryResponse> call, Response<MusicCategoryResponse> response) {
                // isSuccessful covers 2xx codes, but the body can still be null, so callers must
                // handle a null result.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<MusicCategoryResponse> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    public interface MusicCategoryApi {
        @GET("music_category_data")
        Call<MusicCategoryResponse> fetchCategories(@Query("country") String country, @Query("lang") String language);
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
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

}
