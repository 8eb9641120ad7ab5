/*
 * What the language screen exposes: its Activity and a way to close it.
 */
package com.norsadex.remind.language;

import android.app.Activity;

/**
 * Language view
 */
public interface LanguageView {
    Activity getActivity();
    void finishScreen();
}
