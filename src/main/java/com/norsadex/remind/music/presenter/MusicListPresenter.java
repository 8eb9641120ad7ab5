/*
 * Loads the songs of the category the view holds and maps the result to view states. A non-empty
 * list is shown, an empty or missing list shows the empty state, and a request failure shows a
 * network error. A missing category is reported as an error, and no request is made.
 */
package com.norsadex.remind.music.presenter;

import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.music.MusicView;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.model.ApiClientFactory;
import com.norsadex.remind.music.model.MusicModel;

import java.util.List;

public class MusicListPresenter {

    private MusicView view;
    private MusicModel model;

    public MusicListPresenter(MusicView view) {
        this.view = view;
        model = new MusicModel();
    }

    public void loadMusic() {
        // Checked before showLoading, so the view is not left on loading when no request is sent.
        if (view.getCategory() == null) {
            ErrorReporter.report(new RuntimeException());
            return;
        }
        view.showLoading();
        model.loadMusic(view.getCategory(), new ApiClientFactory.ResultCallback<MusicModel.MusicResponse>() {
            @Override
            public void onSuccess(MusicModel.MusicResponse result) {
                if (result != null) {
                    List<Music> musicList = result.getMusicList();
                    if (musicList != null && !musicList.isEmpty()) {
                        view.showMusics(musicList);
                    } else {
                        view.showEmpty();
                    }
                } else {
                    view.showEmpty();
                }
            }

            @Override
            public void onFailure() {
                view.showNetworkError();
            }
        });
    }

    public void cancel() {
        if (model != null) {
            model.cancel();
        }
    }
}
