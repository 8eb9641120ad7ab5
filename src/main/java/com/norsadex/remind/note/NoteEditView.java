/*
 * Lists everything the presenter may do to the note editor: theme, title and content text,
 * navigation, six colour selections, the reminder icon, and showing or hiding the keyboard for
 * each field.
 */
package com.norsadex.remind.note;

import android.app.Activity;

import com.norsadex.remind.theme.bean.Theme;

/**
 * The note editor as NoteEditPresenter drives it.
 */
public interface NoteEditView {

    Activity getActivity();

    void applyTheme(Theme theme);

    void setTitleText(String title);

    void setContentText(String content);

    void goBack();

    void close();

    void selectColorOne();

    void selectColorTwo();

    void selectColorThree();

    void selectColorFour();

    void selectColorFive();

    void selectColorSix();

    String getTitleText();

    String getContentText();

    /**
     * Takes a drawable resource id.
     */
    void setReminderIcon(int iconResId);

    void focusTitleAndShowKeyboard();

    void hideTitleKeyboard();

    void focusContentAndShowKeyboard();

    void hideContentKeyboard();
}
