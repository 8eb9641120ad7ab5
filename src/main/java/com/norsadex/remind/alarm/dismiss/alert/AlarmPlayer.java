/*
 * Plays one alarm sound through a MediaPlayer and reports its life cycle to a PlayerListener.
 * start releases any earlier player, asks for transient audio focus on the music stream, builds a
 * fresh player from the source and prepares it asynchronously; onPrepared then starts playback and
 * calls onStarted. Errors reach the listener through onError and the end of playback through
 * onCompletion, while release gives back focus and frees the player. The listener is read when
 * each callback fires, so it must be set before then.
 */
package com.norsadex.remind.alarm.dismiss.alert;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;

import java.io.IOException;

/**
 * 媒体播放，声源可以是file，必须先调用start方法才开始播放。
 */

public class AlarmPlayer implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private String source;
    private PlayerListener listener;
    private AudioManager audioManager;
    /**
     * Focus changes are ignored, so losing focus to another app neither pauses nor lowers this
     * sound.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // 不处理焦点变化
        }
    };
    /**
     * Null until start and again after release; replay, setVolume and release all check for null
     * before using it.
     */
    private MediaPlayer mediaPlayer;

    public AlarmPlayer(String source) {
        this.source = source;
        audioManager =
                (AudioManager) AlarmClockApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 释放旧的播放器并请求focus后异步准备播放，准备好后回调onStarted();
     * 出错时会release()并回调onPlaybackError(-1)
     */
    public void start() {
        // An empty or null source is only reported; the listener gets no onPlaybackError here.
        if (TextUtils.isEmpty(source)) {
            ErrorReporter.report(new RuntimeException());
            return;
        }
        try {
            // Releasing first means a repeated start never leaves an earlier player or its focus
            // request behind.
            release();
            requestFocus();
            mediaPlayer = new MediaPlayer();
            setDataSource(mediaPlayer);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            // Preparation runs in the background; start returns at once and playback begins in
            // onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            ErrorReporter.report(e);
            // Frees whatever part of the player was built and gives focus back; -1 marks a failure
            // during setup here, while onError passes MediaPlayer's own what code.
            release();
            if (listener != null) {
                listener.onPlaybackError(-1);
            }
        }
    }

    /**
     * Gives the player its source: the file or address this player was made with.
     */
    protected void setDataSource(MediaPlayer player) throws IOException {
        // Subclasses can override this to feed the player another way; an IOException thrown here
        // is caught and handled in start.
        player.setDataSource(source);
    }

    /**
     * 请求音频focus
     */
    private void requestFocus() {
        try {
            audioManager.requestAudioFocus(
                    focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * 从头开始播放，如果尚未播放则call start()
     */
    public void replay() {
        try {
            // Any exception here is reported and falls through to a full restart.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
                return;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // Reached whenever nothing is playing, including after playback completed, so replay then
        // rebuilds the player from scratch.
        start();
    }

    /**
     * 释放播放资源
     */
    public void release() {
        try {
            abandonFocus();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * 放弃音频focus
     */
    private void abandonFocus() {
        try {
            audioManager.abandonAudioFocus(focusListener);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onPlaybackError(what);
        }
        // Returning false makes MediaPlayer also call onCompletion, so the listener receives
        // onPlaybackError and then onCompleted.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != null) {
            try {
                // onStarted follows only a start that did not throw.
                mp.start();
                if (listener != null) {
                    listener.onStarted();
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    public void setVolume(float volume) {
        try {
            if (mediaPlayer != null) {
                // Applies to the current player only; start builds a new player, so a volume set
                // before start does not carry over to it.
                mediaPlayer.setVolume(volume, volume);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public interface PlayerListener {
        void onStarted();

        void onPlaybackError(int what);

        void onCompleted();
    }
}
