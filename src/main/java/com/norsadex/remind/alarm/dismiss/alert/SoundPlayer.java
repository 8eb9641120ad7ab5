package com.norsadex.remind.alarm.dismiss.alert;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.norsadex.remind.AlarmClockApplication;

import java.io.IOException;

/**
 * Plays a raw resource (the built-in ringtones): AlarmPlayer with the resource as its source.
 * Nothing plays until start() is called.
 */
public class SoundPlayer extends AlarmPlayer {

    private final int rawResId;

    public SoundPlayer(int rawResId) {
        super(String.valueOf(rawResId));
        this.rawResId = rawResId;
    }

    @Override
    protected void setDataSource(MediaPlayer player) throws IOException {
        Context context = AlarmClockApplication.getAppContext();
        player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawResId));
    }

    public interface SoundPlayerListener extends PlayerListener {
    }
}
