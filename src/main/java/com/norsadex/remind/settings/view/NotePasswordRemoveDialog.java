/*
 * Asks for the current note password; when it matches the stored one, it clears it, runs a note
 * cleanup task, posts a removal event and closes. The stored password is read from the application
 * preferences at the moment OK is pressed. A wrong entry only recolors the divider under the input
 * and leaves the dialog open for another try.
 */
package com.norsadex.remind.settings.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.note.task.NoteCleanupTask;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.settings.event.PasswordRemoveEvent;

public class NotePasswordRemoveDialog extends Dialog {

    private EditText passwordView;
    private View dividerView;

    public NotePasswordRemoveDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_note_password_remove);

        passwordView = (EditText) findViewById(R.id.password_view);
        dividerView = findViewById(R.id.password_divider_view);

        findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()){
                    dismiss();
                }
            }
        });
        findViewById(R.id.ok_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = AlarmClockApplication.getPrefs().getNotePassword().get();
                String inputPassword = String.valueOf(passwordView.getText());
                // The emptiness test comes first, so when no password is stored (null or empty),
                // every input is rejected, including an empty one.
                if (!TextUtils.isEmpty(password) && password.equals(inputPassword)){
                    // Storing an empty string marks the password as unset, which is the state the
                    // check above treats as having no password.
                    AlarmClockApplication.getPrefs().getNotePassword().put("");
                    // The cleanup task and the event follow the preference write, so by the time
                    // they start the stored password is already empty.
                    new NoteCleanupTask().executeTask();
                    new PasswordRemoveEvent().post();
                    if (isShowing()){
                        dismiss();
                    }
                }else{
                    // Wrong password: highlight the input divider
                    dividerView.setBackgroundResource(R.color.note_password_divider_error_color);
                }
            }
        });
    }
}
