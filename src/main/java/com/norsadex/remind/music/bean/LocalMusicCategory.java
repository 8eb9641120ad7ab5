/*
 * A music category named by the app's localized local-category string, read from the application
 * context when built.
 */
package com.norsadex.remind.music.bean;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.pro.R;

/**
 * 本地音乐分类
 */
public class LocalMusicCategory extends MusicCategory {

    public LocalMusicCategory() {
        setName(AlarmClockApplication.getAppContext().getString(R.string.local_category));
    }

}
