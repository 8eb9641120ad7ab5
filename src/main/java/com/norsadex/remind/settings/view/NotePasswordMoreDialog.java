/*
 * Shows a small menu dialog pinned to the top right corner of the screen. Its one action opens the
 * password-removal dialog and then closes this menu. The layout and the window gravity are both
 * set in the constructor, so the dialog is already placed before any call to show.
 */
package com.norsadex.remind.settings.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norsadex.remind.pro.R;

public class NotePasswordMoreDialog extends Dialog {

    public NotePasswordMoreDialog(Context context) {
        super(context, R.style.NoteMoreDialogStyle);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_note_password_more);
        findViewById(R.id.remove_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal dialog is built from this dialog's context and shown first, then
                // this menu is dismissed. The isShowing check skips dismissing a dialog that is
                // already gone.
                new NotePasswordRemoveDialog(getContext()).show();
                if (isShowing()){
                    dismiss();
                }
            }
        });
        // Anchor the dialog to the top right corner of the screen
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        window.setAttributes(layoutParams);
    }
}
