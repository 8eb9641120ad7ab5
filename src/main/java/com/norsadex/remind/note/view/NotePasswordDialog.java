/*
 * Password prompt that unlocks a note. OK compares the typed text with the note password stored in
 * preferences and, on a match, calls the UnlockCallback and closes; otherwise it turns the divider
 * to the error color and stays open. The edit icon closes the prompt and opens
 * NotePasswordActivity instead.
 */
package com.norsadex.remind.note.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.settings.NotePasswordActivity;

public class NotePasswordDialog extends Dialog {

    private ImageView editButton;
    private EditText passwordInput;
    private TextView cancelButton;
    private TextView okButton;
    private View dividerView;
    private UnlockCallback unlockCallback;

    public NotePasswordDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_note_password);

        editButton = (ImageView) findViewById(R.id.edit_password_view);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
                NotePasswordActivity.start(getContext());
            }
        });

        passwordInput = (EditText) findViewById(R.id.password_view);
        dividerView = findViewById(R.id.password_divider_view);

        cancelButton = (TextView) findViewById(R.id.cancel_view);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });

        okButton = (TextView) findViewById(R.id.ok_view);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so it must be set through setUnlockCallback
                // before OK is pressed.
                if (null != unlockCallback) {
                    String password = AlarmClockApplication.getPrefs().getNotePassword().get();
                    String input = String.valueOf(passwordInput.getText());
                    // An empty or unset stored password never matches, so no input unlocks until a
                    // password has been saved.
                    if (!TextUtils.isEmpty(password) && password.equals(input)) {
                        unlockCallback.onUnlocked();
                        if (isShowing()) {
                            dismiss();
                        }
                    } else {
                        dividerView.setBackgroundResource(R.color.note_password_divider_error_color);
                    }
                } else {
                    dividerView.setBackgroundResource(R.color.note_password_divider_error_color);
                }
            }
        });
    }

    public void setUnlockCallback(UnlockCallback callback) {
        this.unlockCallback = callback;
    }

    public interface UnlockCallback {
        void onUnlocked();
    }
}
