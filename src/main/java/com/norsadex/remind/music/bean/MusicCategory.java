package com.norsadex.remind.music.bean;

import java.io.Serializable;

/**
 * A music category from the server: id, name and preview (cover URL).
 */
public class MusicCategory implements Serializable {

    private String id;
    private String name;
    private String preview;

    public MusicCategory() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreview() {
        return preview;
    }
}
