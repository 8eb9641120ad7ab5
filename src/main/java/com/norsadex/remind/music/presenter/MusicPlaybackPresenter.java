/*
 * Manages downloading and previewing songs on the music list screens, tracking one current song at
 * a time. Each Music carries a numeric state, listed in playMusic, that these methods move
 * between. The view redraws after each change via notifyMusicChanged. Starting a download or
 * playback first calls stopPrevious, which cancels the current download or releases the current
 * player and resets that song's state. The downloader and player are single shared fields.
 * playMusic returns a song to the view, downloading it first if needed, while onPlayClick previews
 * it.
 */
package com.norsadex.remind.music.presenter;

import android.content.Intent;

import com.norsadex.remind.alarm.dismiss.alert.AlarmPlayer;
import com.norsadex.remind.music.BaseMusicView;
import com.norsadex.remind.music.bean.Music;
import com.norsadex.remind.music.bean.MusicCategory;
import com.norsadex.remind.music.download.MusicCacheUtil;
import com.norsadex.remind.music.download.MusicDownloader;
import com.norsadex.remind.pro.R;

import java.io.Serializable;

public class MusicPlaybackPresenter {

    private BaseMusicView view;
    /**
     * Set only from the intent's MUSIC_CATEGORY extra; stays null if the intent lacks it.
     */
    private MusicCategory category;
    /**
     * The song whose download or playback was started last; stopPrevious reads its state to decide
     * what to stop.
     */
    private Music currentMusic;
    private MusicDownloader downloader;
    private AlarmPlayer player;

    public MusicPlaybackPresenter(BaseMusicView view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // category
        Serializable categoryExt = intent.getSerializableExtra("MUSIC_CATEGORY");
        // A missing extra also fails this test, since null is not an instance, so the title stays
        // unchanged.
        if (categoryExt instanceof MusicCategory) {
            category = (MusicCategory) categoryExt;
            view.setTitle(category.getName());
        }
    }

    public void handleClick(int id) {
        switch (id) {
            case R.id.back_view:
                view.closeActivity();
                break;
        }
    }

    public void playMusic(Music music) {
        if (music == null) {
            return;
        }
        // 1: not downloaded, 2: playing, 3: downloading, 4: downloaded
        switch (music.getMusicState()) {
            // Example: a state-1 song goes to 3 and is downloaded, then goes to 4 with its file
            // path, and only then is returned to the view. State 3 and any other value fall
            // through with no action.
            case 1: {
                startDownload(music, new MusicDownloader.NoOpDownloadListener() {
                    @Override
                    public void onComplete() {
                        view.returnMusic(music);
                    }
                });
                break;
            }
            case 2:
            case 4: {
                view.returnMusic(music);
                break;
            }
        }
    }

    private void startDownload(final Music music, final MusicDownloader.DownloadListener listener) {
        stopPrevious();
        currentMusic = music;

        // The state is set to 3 and shown before the downloader starts, so the view marks the song
        // busy even before onStart arrives.
        music.setMusicState(3);
        view.notifyMusicChanged();

        downloader = new MusicDownloader();
        downloader.setUrl(music.getMedia())
                .setPath(MusicCacheUtil.getDownloadPath(music))
                .setListener(new MusicDownloader.DownloadListener() {
                    @Override
                    public void onStart() {
                        if (music != null) {
                            music.setMusicState(3);
                            // The file path is cleared at start and on failure; only onComplete
                            // assigns the downloaded path.
                            music.setFilePath("");
                        }
                        if (view != null) {
                            view.notifyMusicChanged();
                        }
                        if (listener != null) {
                            listener.onStart();
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (music != null) {
                            // On failure the song returns to state 1, so a later tap through
                            // onPlayClick starts a fresh download.
                            music.setMusicState(1);
                            music.setFilePath("");
                        }
                        if (view != null) {
                            view.notifyMusicChanged();
                        }
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (music != null && downloader != null) {
                            music.setMusicState(4);
                            music.setFilePath(downloader.getPath());
                        }
                        if (view != null) {
                            view.notifyMusicChanged();
                        }
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }
                })
                .start();
    }

    private void stopPrevious() {
        if (currentMusic != null) {
            // Only states 3 and 2 need stopping; a current song in any other state is just
            // forgotten.
            if (currentMusic.getMusicState() == 3) {
                resetDownload(currentMusic);
            } else if (currentMusic.getMusicState() == 2) {
                releasePlayer(currentMusic);
            }
            currentMusic = null;
        }
    }

    /**
     * Cancels the shared downloader whichever song is passed, and sets the given song back to
     * state 1.
     */
    private void resetDownload(Music music) {
        if (music != null) {
            music.setMusicState(1);
            view.notifyMusicChanged();
        }
        if (downloader != null) {
            downloader.cancel();
            downloader = null;
        }
    }

    /**
     * Releases the shared player whichever song is passed, and puts that song in state 4, ready to
     * play again.
     */
    private void releasePlayer(Music music) {
        if (music != null) {
            music.setMusicState(4);
            view.notifyMusicChanged();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void onPlayClick(final Music music) {
        if (music != null) {
            // States 2 and 3 fall through, so tapping a playing or downloading song does nothing
            // here.
            if (music.getMusicState() == 4) {
                startPlayback(music);
            } else if (music.getMusicState() == 1) {
                startDownload(music, new MusicDownloader.NoOpDownloadListener() {
                    @Override
                    public void onComplete() {
                        startPlayback(music);
                    }
                });
            }
        }
    }

    private void startPlayback(Music music) {
        stopPrevious();
        currentMusic = music;

        music.setMusicState(2);
        view.notifyMusicChanged();

        // stopPrevious releases the player only when the current song was playing, so any leftover
        // player is released here before a new one is made.
        if (player != null) {
            player.release();
            player = null;
        }
        player = new AlarmPlayer(music.getFilePath());
        player.setListener(new AlarmPlayer.PlayerListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onCompleted() {
                // Skipped while the view is finishing, which leaves the song's state and the
                // player as they are.
                if (!view.isFinishing()) {
                    releasePlayer(currentMusic);
                }
            }

            @Override
            public void onPlaybackError(int i) {
                if (!view.isFinishing()) {
                    releasePlayer(currentMusic);
                }
            }
        });
        player.start();
    }

    public void stopPlayback(Music music) {
        releasePlayer(music);
    }

    public void stopDownload(Music music) {
        resetDownload(music);
    }

    /**
     * Acts on currentMusic, which may be null; the player is released either way.
     */
    public void releaseCurrentPlayer() {
        releasePlayer(currentMusic);
    }

    public void resetCurrentDownload() {
        resetDownload(currentMusic);
    }

    public MusicCategory getCategory() {
        return category;
    }

    public void stopCurrent() {
        // Only what the current item is doing is stopped, so its state stays true to its file.
        stopPrevious();
    }
}
