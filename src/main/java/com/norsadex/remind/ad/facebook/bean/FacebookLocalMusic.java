/*
 * LocalMusic subtype carrying one placement id string, set once in the constructor and only
 * readable afterwards.
 */
package com.norsadex.remind.ad.facebook.bean;

import com.norsadex.remind.music.bean.LocalMusic;

public class FacebookLocalMusic extends LocalMusic{

    private String placementId;

    public FacebookLocalMusic(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
