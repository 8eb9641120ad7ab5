/*
 * Callbacks a presenter uses on a music list screen; Activity itself supplies isFinishing.
 */
package com.norsadex.remind.music;

import com.norsadex.remind.music.bean.Music;

public interface BaseMusicView {
    void setTitle(String text);

    void closeActivity();

    void returnMusic(Music music);

    void notifyMusicChanged();

    boolean isFinishing();
}
