/*
 * Loads the songs stored on the device through a background loader task and turns its lifecycle
 * into view states. The view shows loading on start and the list on success. It shows the empty
 * screen on a null result or a failure. The loader and its listener are wired once in the
 * constructor, and load starts the task.
 */
package com.norsadex.remind.music.presenter;

import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.music.LocalMusicView;
import com.norsadex.remind.music.bean.LocalMusic;
import com.norsadex.remind.music.task.LocalMusicLoaderTask;

import java.util.List;

public class LocalMusicPresenter {

    private LocalMusicView view;
    private LocalMusicLoaderTask loader;
    private BaseAsyncTask.BaseCallbackListener<List<LocalMusic>> callback = new BaseAsyncTask.BaseCallbackListener<List<LocalMusic>>() {
        @Override
        public void onStart() {
            view.showLoading();
        }

        @Override
        public void onSuccess(List<LocalMusic> musics) {
            // A non-null but empty list still goes to showMusics; only null shows the empty state.
            if (musics != null) {
                view.showMusics(musics);
            } else {
                view.showEmpty();
            }
        }

        @Override
        public void onFailure() {
            view.showEmpty();
        }
    };

    public LocalMusicPresenter(LocalMusicView view) {
        this.view = view;
        loader = new LocalMusicLoaderTask();
        loader.setCallbackListener(callback);
    }

    public void load() {
        loader.executeTask();
    }

}
