/*
 * Contract between the note password screen and NotePasswordPresenter. Getters expose the host
 * activity and the three field texts. Setters let the presenter control visibility, divider colors
 * and the confirm button.
 */
package com.norsadex.remind.settings;

import android.app.Activity;

/**
 * Password view
 */

public interface PasswordView {
    Activity getActivity();
    void close();
    void setMoreVisibility(int visibility);
    void setCurrentPasswordLayoutVisibility(int visibility);
    void setConfirmText(int resId);
    String getCurrentPassword();
    String getNewPassword();
    String getConfirmPassword();
    void setCurrentDividerBackground(int resId);
    void setNewDividerBackground(int resId);
    void setConfirmDividerBackground(int resId);
    void disableConfirm();
    void enableConfirm();
}
