package com.norsadex.remind.alarm.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norsadex.remind.pro.R;

/**
 * Base of the editor's one-choice dialogs: one radio button for each value from firstValue on,
 * labelled by labelRes(value), the current value checked. As in SnoozeTimesDialog, a tap reports
 * the value and closes the dialog.
 */
abstract class ChoiceDialog extends Dialog {

    ChoiceDialog(Context context, int firstValue, int count, int current) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_choice);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.choice_radio_group);
        for (int value = firstValue; value < firstValue + count; value++) {
            final int selected = value;
            RadioButton button = new RadioButton(context);
            button.setText(labelRes(value));
            // The group gives the button an id, which check() needs.
            radioGroup.addView(button);
            if (value == current) {
                radioGroup.check(button.getId());
            }
            button.setOnClickListener(v -> {
                onSelected(selected);
                if (isShowing()) {
                    dismiss();
                }
            });
        }
    }

    protected abstract int labelRes(int value);

    protected abstract void onSelected(int value);
}
