/*
 * Two-choice ChoiceDialog for the snooze method. Values 0 and 1 are labelled through
 * AlarmUtil.snoozeMethodRes, and the tapped value goes to the listener when one is set.
 */
package com.norsadex.remind.alarm.view;

import android.content.Context;

import com.norsadex.remind.alarm.json.AlarmUtil;

/**
 * Picks how a ringing alarm is snoozed: 0 power button or screen off, 1 volume keys.
 */
public class SnoozeAlarmByDialog extends ChoiceDialog {
    private OnSnoozeAlarmByListener listener;

    public SnoozeAlarmByDialog(Context context, int current, OnSnoozeAlarmByListener listener) {
        // Values 0 and 1; a current value outside that range leaves neither button checked.
        super(context, 0, 2, current);
        this.listener = listener;
    }

    @Override
    protected int labelRes(int value) {
        return AlarmUtil.snoozeMethodRes(value);
    }

    @Override
    protected void onSelected(int value) {
        if (listener != null) {
            listener.onSnoozeAlarmBySelected(value);
        }
    }

    public interface OnSnoozeAlarmByListener {
        void onSnoozeAlarmBySelected(int value);
    }
}
