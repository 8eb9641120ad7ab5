package com.norsadex.remind.music.bean;

/**
 * A song on the device: already a file, so it starts downloaded (state 4).
 */
public class LocalMusic extends Music {

    public LocalMusic() {
        setMusicState(4);
    }
}
