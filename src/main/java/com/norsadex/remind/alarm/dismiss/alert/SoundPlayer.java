package com.norsadex.remind.alarm.dismiss.alert;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;

/**
 * Plays a raw resource (the built-in ringtones); the raw-resource twin of AlarmPlayer. Nothing plays
 * until start() is called.
 */
public class SoundPlayer implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private int rawResId;
    private SoundPlayerListener listener;
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };
    private MediaPlayer mediaPlayer;
    /**
     * Last volume set, applied again to every new player built by start().
     */
    private float volume = 1f;

    public SoundPlayer(int rawResId) {
        this.rawResId = rawResId;
        audioManager =
                (AudioManager) AlarmClockApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Releases any old player, requests focus and prepares asynchronously; onStarted() follows
     * once playing. On failure the player is released and onError2(-1) is called.
     */
    public void start() {
        try {
            release();
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            mediaPlayer = new MediaPlayer();
            Context context = AlarmClockApplication.getAppContext();
            mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawResId));
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            ErrorReporter.report(e);
            release();
            if (listener != null) {
                listener.onError2(-1);
            }
        }
    }

    /**
     * Rewinds a playing player; otherwise starts again.
     */
    public void replay() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(0);
                return;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        start();
    }

    public void release() {
        try {
            audioManager.abandonAudioFocus(focusListener);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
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
            listener.onError2(what);
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            mp.start();
            if (listener != null) {
                listener.onStarted();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public void setListener(SoundPlayerListener listener) {
        this.listener = listener;
    }

    public interface SoundPlayerListener {
        void onStarted();

        void onCompleted();

        void onError2(int what);
    }
}
