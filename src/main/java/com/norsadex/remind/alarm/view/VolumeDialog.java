/*
 * Lets the user preview and choose an alarm volume as a percentage from 0 to 100. On construction
 * it builds the views, records the music stream's current and maximum levels, creates a ringtone
 * player and a file player, and applies the starting percentage to STREAM_MUSIC. Holding the seek
 * bar plays the chosen sound, and moving it rescales the stream level live. Releasing the bar
 * stops and releases the players. OK reports the bar's progress to the listener, and any dismissal
 * releases the players and restores the stream level saved at start.
 */
package com.norsadex.remind.alarm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.ErrorReporter;
import com.norsadex.remind.alarm.dismiss.alert.AlarmPlayer;
import com.norsadex.remind.alarm.dismiss.alert.SoundPlayer;
import com.norsadex.remind.alarm.json.AlarmUtil;
import com.norsadex.remind.pro.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class VolumeDialog extends Dialog {

    /**
     * Percentage from 0 to 100, not a stream level; applyVolume converts it, and setVolume updates
     * it only when the value actually changes.
     */
    private int volume;
    private int ringtoneType;
    private int soundType;
    private String soundPath;
    private OnVolumeSelectedListener listener;
    private ImageView playingView;
    private DiscreteSeekBar volumeSeekBar;
    private TextView minView;
    private TextView maxView;
    private AudioManager audioManager;
    private SoundPlayer soundPlayer;
    private AlarmPlayer musicPlayer;
    /**
     * Stream level read before the dialog changes anything, so the dismiss listener can put it
     * back.
     */
    private int originalVolume;
    private int maxVolume;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Press starts the preview, and release or cancel stops it, so sound plays only while
            // the bar is held.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startPlayback();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopPlayback();
                    break;
            }

            // Returning false leaves the event unconsumed, so the seek bar still handles the drag
            // itself.
            return false;
        }
    };

    private DiscreteSeekBar.OnProgressChangeListener progressListener = new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            // Fires for every progress change, user or programmatic, and routes through setVolume
            // so the stream is only touched when the percentage differs.
            setVolume(value);
        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_view:
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
                case R.id.ok_view:
                    if (listener != null) {
                        // Reports the bar's current percentage; the stream level itself is
                        // restored afterwards by the dismiss listener.
                        listener.onVolumeSelected(volumeSeekBar.getProgress());
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
            }
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Runs for both OK and Cancel. If startPlayers failed before audioManager was set, the
            // restore throws and is only reported.
            try {
                releasePlayers();
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    };

    private SoundPlayer.SoundPlayerListener soundPlayerListener = new SoundPlayer.SoundPlayerListener() {

        @Override
        public void onStarted() {

        }

        @Override
        public void onCompleted() {
            // Restarting on completion keeps the preview looping for as long as the bar is held.
            if (soundPlayer != null) {
                soundPlayer.replay();
            }
        }

        @Override
        public void onPlaybackError(int whatError) {

        }
    };

    private AlarmPlayer.PlayerListener musicPlayerListener = new AlarmPlayer.PlayerListener() {

        @Override
        public void onStarted() {

        }

        @Override
        public void onCompleted() {
            if (musicPlayer != null) {
                musicPlayer.replay();
            }
        }

        @Override
        public void onPlaybackError(int whatError) {

        }
    };


    public VolumeDialog(Context context, int volume, int soundType, int ringtoneType, String soundPath,
                        OnVolumeSelectedListener listener) {
        super(context, R.style.CommonDialogStyle);
        this.volume = volume;
        this.soundType = soundType;
        this.ringtoneType = ringtoneType;
        this.soundPath = soundPath;
        this.listener = listener;

        init();
    }

    private void init() {
        setupViews();
        startPlayers();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_volume);
        playingView = (ImageView) findViewById(R.id.playing_view);

        volumeSeekBar = (DiscreteSeekBar) findViewById(R.id.volume_seek_bar);
        // The 0 to 100 range matches the percentage scale that applyVolume divides by 100, and the
        // labels set below show the same range.
        volumeSeekBar.setMin(0);
        volumeSeekBar.setMax(100);
        int color = ContextCompat.getColor(getContext(), R.color.main_tab_selected_color);
        volumeSeekBar.setRippleColor(color);
        volumeSeekBar.setScrubberColor(color);
        volumeSeekBar.setThumbColor(color, color);
        volumeSeekBar.setTrackColor(color);
        volumeSeekBar.setOnTouchListener(touchListener);
        volumeSeekBar.setOnProgressChangeListener(progressListener);

        minView = (TextView) findViewById(R.id.min_view);
        minView.setText(String.valueOf(0));

        maxView = (TextView) findViewById(R.id.max_view);
        maxView.setText(String.valueOf(100));

        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);

        setOnDismissListener(dismissListener);
    }

    private void startPlayers() {
        try {
            audioManager = (AudioManager) AlarmClockApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            // Both players are built whatever soundType is; startPlayback chooses which one to
            // start.
            soundPlayer = new SoundPlayer(AlarmUtil.ringtoneRawRes(ringtoneType));
            soundPlayer.setListener(soundPlayerListener);

            musicPlayer = new AlarmPlayer(soundPath);
            musicPlayer.setListener(musicPlayerListener);

            // If setProgress notifies the listener, setVolume sees an unchanged value and skips
            // it, so applyVolume is called directly to set the starting level.
            volumeSeekBar.setProgress(volume);
            applyVolume();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    private void applyVolume() {
        try {
            // The percentage is scaled to the stream's maximum and truncated, so 50 with a
            // maxVolume of 15 gives 7.5 and then 7.
            int volumeLevel = (int) (volume * 0.01F * maxVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    private void startPlayback() {
        try {
            ((AnimationDrawable) playingView.getDrawable()).start();
            // 0: ringtone, 2: music
            switch (soundType) {
                case 0:
                    soundPlayer.start();
                    break;
                case 2:
                    musicPlayer.start();
                    break;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    private void stopPlayback() {
        try {
            ((AnimationDrawable) playingView.getDrawable()).stop();
            // Both players are released on every release of the bar, not only the one that was
            // started.
            releasePlayers();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    private void releasePlayers() {
        try {
            if (soundPlayer != null) {
                soundPlayer.release();
            }

            if (musicPlayer != null) {
                musicPlayer.release();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    private void setVolume(int value) {
        try {
            // Skipping equal values avoids repeated setStreamVolume calls when the bar reports the
            // same progress more than once.
            if (volume != value) {
                volume = value;
                applyVolume();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public interface OnVolumeSelectedListener {
        void onVolumeSelected(int volume);
    }
}
