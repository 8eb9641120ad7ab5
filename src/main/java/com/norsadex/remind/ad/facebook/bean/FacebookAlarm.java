/*
 * Alarm subtype carrying one placement id string, set once in the constructor and only readable
 * afterwards.
 */
package com.norsadex.remind.ad.facebook.bean;

import com.norsadex.remind.alarm.bean.Alarm;

public class FacebookAlarm extends Alarm{

    private String placementId;

    public FacebookAlarm(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
