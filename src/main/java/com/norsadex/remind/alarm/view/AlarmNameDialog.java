/*
 * The whole dialog is built in the constructor, so the current name must be known when it is
 * created. A null listener makes OK simply close the dialog.
 */
package com.norsadex.remind.alarm.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.norsadex.remind.pro.R;

/**
 * Edits the alarm name; OK reports the trimmed text (possibly empty) and closes.
 */
public class AlarmNameDialog extends Dialog {

    public AlarmNameDialog(Context context, String name, final OnNameEnteredListener listener) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_alarm_name);
        final EditText nameEditView = (EditText) findViewById(R.id.name_edit_view);
        nameEditView.setText(name);
        findViewById(R.id.cancel_view).setOnClickListener(v -> dismiss());
        findViewById(R.id.ok_view).setOnClickListener(v -> {
            if (listener != null) {
                // Trimming turns a name made only of spaces into an empty string, so the listener
                // must accept an empty name.
                listener.onNameEntered(nameEditView.getText().toString().trim());
            }
            dismiss();
        });
    }

    public interface OnNameEnteredListener {
        void onNameEntered(String name);
    }
}
