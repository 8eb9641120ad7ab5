/*
 * Holds the validation and saving logic for the note password screen. refreshView reads the stored
 * password into cachedPassword and sets up the view for first-time setup or change mode. Each
 * validator runs on a keystroke, recolors one divider and then re-evaluates the confirm button.
 * Confirm is enabled only when the new and confirm texts each have at least 4 characters and are
 * equal, and, in change mode, when the current text also equals the stored password. Saving writes
 * the new password, sets RESULT_OK and closes.
 */
package com.norsadex.remind.settings.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.settings.PasswordView;
import com.norsadex.remind.settings.view.NotePasswordMoreDialog;
import com.norsadex.remind.util.ToastUtils;

/**
 * Note password presenter
 */

public class NotePasswordPresenter {
    private PasswordView view;

    /**
     * Read only in refreshView, so refreshView must run before validation; until then a null value
     * is treated like no password, which is setup mode.
     */
    private String cachedPassword;

    public NotePasswordPresenter(PasswordView view) {
        this.view = view;
    }

    public void refreshView() {
        // Read cached password
        cachedPassword = AlarmClockApplication.getPrefs().getNotePassword().get();
        // Both null and empty mean no password is stored, which selects setup mode.
        if (TextUtils.isEmpty(cachedPassword)) {
            // No password
            // Set more gone
            view.setMoreVisibility(View.GONE);

            view.setCurrentPasswordLayoutVisibility(View.GONE);

            view.setConfirmText(R.string.note_password_confirm);
        } else {
            // Password exist
            // Set more visible
            view.setMoreVisibility(View.VISIBLE);

            view.setCurrentPasswordLayoutVisibility(View.VISIBLE);

            view.setConfirmText(R.string.note_password_change_password);
        }
    }

    /**
     * Click views
     */
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_view:
                goBack();
                break;
            case R.id.more_view:
                openMoreMenu();
                break;
            case R.id.confirm_view:
                // savePassword does no checks of its own and relies on updateConfirmButton having
                // enabled the button.
                savePassword();
                break;
            default:
                break;
        }
    }

    /**
     * Save password
     */
    private void savePassword() {
        // Save password
        AlarmClockApplication.getPrefs().getNotePassword().put(view.getNewPassword());
        ToastUtils.showToast(R.string.note_saved);

        // The result is set before close so an activity started with startForResult receives
        // RESULT_OK.
        view.getActivity().setResult(Activity.RESULT_OK);
        // Close
        view.close();
    }

    /**
     * Close activity
     */
    private void goBack() {
        view.close();
    }

    /**
     * Open more menu dialog
     */
    private void openMoreMenu() {
        // The dialog is built on the activity so it attaches to this screen's window.
        NotePasswordMoreDialog dialog = new NotePasswordMoreDialog(view.getActivity());
        dialog.show();
    }

    /**
     * Verify the current password
     */
    public void verifyCurrentPassword(String password) {
        // For example, with a stored "1234", typing "123" gives the error color because it is too
        // short, and "1234" gives the normal color.
        if (!TextUtils.isEmpty(password) && password.length() >= 4 && password.equals(cachedPassword)) {
            view.setCurrentDividerBackground(R.color.note_password_divider_normal_color);
        } else {
            view.setCurrentDividerBackground(R.color.note_password_divider_error_color);
        }

        updateConfirmButton();
    }

    /**
     * Verify the first password
     */
    public void checkNewPassword(String password) {
        if (!TextUtils.isEmpty(password) && password.length() >= 4) {
            view.setNewDividerBackground(R.color.note_password_divider_normal_color);
        } else {
            view.setNewDividerBackground(R.color.note_password_divider_error_color);
        }

        updateConfirmButton();
    }

    /**
     * Verify the second password
     */
    public void checkConfirmPassword(String password) {
        // The confirm text is matched against the new field's current text, so "abcd" against
        // "abcd" gives the normal color.
        if (!TextUtils.isEmpty(password) && password.length() >= 4 && password.equals(view.getNewPassword())) {
            view.setConfirmDividerBackground(R.color.note_password_divider_normal_color);
        } else {
            view.setConfirmDividerBackground(R.color.note_password_divider_error_color);
        }

        updateConfirmButton();
    }

    /**
     * Update confirm button
     */
    private void updateConfirmButton() {
        if (TextUtils.isEmpty(cachedPassword)) {
            String newPassword = view.getNewPassword();
            String confirmPassword = view.getConfirmPassword();
            // In setup mode, "abcd" and "abcd" enable confirm, while "abcd" and "abc" disable it
            // because of length and mismatch.
            if (TextUtils.isEmpty(newPassword) || newPassword.length() < 4 || TextUtils.isEmpty(confirmPassword) || confirmPassword.length() < 4 || !newPassword.equals(confirmPassword)) {
                view.disableConfirm();
            } else {
                view.enableConfirm();
            }
        } else {
            String currentPassword = view.getCurrentPassword();
            // In change mode, a wrong or short current password disables confirm before the new
            // fields are checked.
            if (TextUtils.isEmpty(currentPassword) || currentPassword.length() < 4 || !currentPassword.equals(cachedPassword)) {
                view.disableConfirm();
            } else {
                String newPassword = view.getNewPassword();
                String confirmPassword = view.getConfirmPassword();
                if (TextUtils.isEmpty(newPassword) || newPassword.length() < 4 || TextUtils.isEmpty(confirmPassword) || confirmPassword.length() < 4 || !newPassword.equals(confirmPassword)) {
                    view.disableConfirm();
                } else {
                    view.enableConfirm();
                }
            }
        }
    }
}
