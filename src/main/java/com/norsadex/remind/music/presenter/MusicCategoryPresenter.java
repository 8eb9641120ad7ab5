/*
 * Drives the category screen: it loads remote categories, puts the local-music category first, and
 * routes clicks. Opening a category starts either the local or the online song screen with request
 * code 10000; search starts with 10001. handleActivityResult takes a Music extra returned from
 * either and hands it to the view. cancel stops the pending category request.
 */
package com.norsadex.remind.music.presenter;

import android.app.Activity;
import android.content.Intent;

import com.norsadex.remind.music.LocalMusicActivity;
import com.norsadex.remind.music.MusicActivity;
import com.norsadex.remind.music.MusicCategoryView;
import com.norsadex.remind.music.SearchMusicActivity;
import com.norsadex.remind.music.bean.LocalMusicCategory;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.model.ApiClientFactory;
import com.norsadex.remind.music.model.MusicCategoryModel;
import com.norsadex.remind.pro.R;

import java.util.ArrayList;
import java.util.List;

public class MusicCategoryPresenter {

    private MusicCategoryView view;
    private MusicCategoryModel model;

    public MusicCategoryPresenter(MusicCategoryView view) {
        this.view = view;
        model = new MusicCategoryModel();
    }

    /**
     * Every outcome, including failure, ends in showCategories, so the list always holds at least
     * the local entry. Example: a failed request yields a one-item list with only the local
     * category.
     */
    public void loadCategories() {
        view.showLoading();
        model.loadCategories(new ApiClientFactory.ResultCallback<MusicCategoryModel.MusicCategoryResponse>() {
            @Override
            public void onSuccess(MusicCategoryModel.MusicCategoryResponse result) {
                if (result != null) {
                    List<MusicCategory> categories = result.getCategories();
                    if (categories != null && !categories.isEmpty()) {
                        showCategories(categories);
                    } else {
                        showCategories(new ArrayList<MusicCategory>());
                    }
                } else {
                    showCategories(new ArrayList<MusicCategory>());
                }
            }

            @Override
            public void onFailure() {
                showCategories(new ArrayList<MusicCategory>());
            }
        });
    }

    /**
     * Builds a new list rather than changing the one passed in, so the response's list is left
     * untouched.
     */
    private void showCategories(List<MusicCategory> categories) {
        List<MusicCategory> totalCategories = new ArrayList<>();
        totalCategories.add(new LocalMusicCategory());
        totalCategories.addAll(categories);
        view.showCategories(totalCategories);
    }

    public void handleClick(int id) {
        switch (id) {
            case R.id.back_view:
                view.closeActivity();
                break;
            case R.id.search_view:
                // 10001 marks results coming back from search; handleActivityResult checks this
                // same number.
                SearchMusicActivity.start(
                        view.getActivity(), 10001
                );
                break;
        }
    }

    public void openCategory(MusicCategory category) {
        if (category != null) {
            // The local category is created here on the client, not parsed from the response. This
            // instanceof test is what separates it from server categories.
            if (category instanceof LocalMusicCategory) {
                LocalMusicActivity.start(
                        view.getActivity(), category, 10000
                );
            } else {
                MusicActivity.start(
                        view.getActivity(), category, 10000
                );
            }
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the two request codes used here is handled. The chosen song is read
        // from the SELECTED_MUSIC extra and ignored if absent.
        if (requestCode == 10000 || requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                Music music = (Music) data.getSerializableExtra("SELECTED_MUSIC");
                if (music != null) {
                    view.returnSelectedMusic(music);
                }
            }
        }
    }

    public void cancel() {
        if (model != null) {
            model.cancel();
        }
    }
}
