/*
 * Three-choice ChoiceDialog for the dismiss method. ChoiceDialog builds buttons for values 0 to 2
 * labelled through AlarmUtil, and a tap reaches the listener through onSelected.
 */
package com.norsadex.remind.alarm.view;

import android.content.Context;

import com.norsadex.remind.alarm.json.AlarmUtil;

/**
 * Picks how a ringing alarm is dismissed: 0 slide, 1 shake, 2 math problems.
 */
public class DismissAlarmByDialog extends ChoiceDialog {
    private OnDismissAlarmByListener listener;

    public DismissAlarmByDialog(Context context, int current, OnDismissAlarmByListener listener) {
        // First value 0 and count 3 give buttons for 0, 1 and 2; a current value outside that
        // range leaves no button checked.
        super(context, 0, 3, current);
        this.listener = listener;
    }

    @Override
    protected int labelRes(int value) {
        return AlarmUtil.dismissMethodRes(value);
    }

    @Override
    protected void onSelected(int value) {
        if (listener != null) {
            listener.onDismissAlarmBySelected(value);
        }
    }

    public interface OnDismissAlarmByListener {
        void onDismissAlarmBySelected(int value);
    }
}
