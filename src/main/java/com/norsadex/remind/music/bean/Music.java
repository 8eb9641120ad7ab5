package com.norsadex.remind.music.bean;

import java.io.Serializable;

/**
 * A song. name, artist, preview (cover URL) and media (audio URL) come from the server's JSON;
 * musicState and filePath are local only.
 * Music state: 1 not downloaded, 2 playing, 3 downloading, 4 downloaded.
 */
public class Music implements Serializable {

    private String name;
    private String artist;
    private String preview;
    private String media;
    private int musicState = 1;
    private String filePath;

    public Music() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPreview() {
        return preview;
    }

    public String getMedia() {
        return media;
    }

    public int getMusicState() {
        return musicState;
    }

    public void setMusicState(int musicState) {
        this.musicState = musicState;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
