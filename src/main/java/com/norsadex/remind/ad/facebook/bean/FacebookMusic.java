/*
 * Music subtype carrying one placement id string, set once in the constructor and only readable
 * afterwards.
 */
package com.norsadex.remind.ad.facebook.bean;

import com.norsadex.remind.music.bean.Music;

public class FacebookMusic extends Music{

    private String placementId;

    public FacebookMusic(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
