/*
 * Five-choice ChoiceDialog for the snooze duration code. Unlike the other pickers it starts at 1,
 * so the stored code is never 0 when it is picked here.
 */
package com.norsadex.remind.alarm.view;

import android.content.Context;

import com.norsadex.remind.alarm.json.AlarmUtil;

/**
 * Picks the snooze duration code, 1 to 5 (1, 3, 5, 10 or 15 minutes).
 */
public class SnoozeDurationDialog extends ChoiceDialog {
    private OnSnoozeDurationListener listener;

    public SnoozeDurationDialog(Context context, int current, OnSnoozeDurationListener listener) {
        // First value 1 and count 5 give buttons for 1 to 5, each labelled through
        // AlarmUtil.snoozeDurationRes; a current value of 0 checks none of them.
        super(context, 1, 5, current);
        this.listener = listener;
    }

    @Override
    protected int labelRes(int value) {
        return AlarmUtil.snoozeDurationRes(value);
    }

    @Override
    protected void onSelected(int value) {
        if (listener != null) {
            listener.onSnoozeDurationSelected(value);
        }
    }

    public interface OnSnoozeDurationListener {
        void onSnoozeDurationSelected(int value);
    }
}
