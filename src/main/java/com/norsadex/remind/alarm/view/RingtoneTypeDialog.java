/*
 * Ten-choice ChoiceDialog for the built-in ringtone. The picked index goes straight to the
 * listener, and with a null listener a tap only closes the dialog.
 */
package com.norsadex.remind.alarm.view;

import android.content.Context;

import com.norsadex.remind.alarm.json.AlarmUtil;

/**
 * Picks one of the ten ringtones, 0 to 9.
 */
public class RingtoneTypeDialog extends ChoiceDialog {
    private OnRingtoneTypeListener listener;

    public RingtoneTypeDialog(Context context, int current, OnRingtoneTypeListener listener) {
        // The buttons run from 0 to 9, each labelled through AlarmUtil.ringtoneNameRes.
        super(context, 0, 10, current);
        this.listener = listener;
    }

    @Override
    protected int labelRes(int value) {
        return AlarmUtil.ringtoneNameRes(value);
    }

    @Override
    protected void onSelected(int value) {
        if (listener != null) {
            listener.onRingtoneTypeSelected(value);
        }
    }

    public interface OnRingtoneTypeListener {
        void onRingtoneTypeSelected(int value);
    }
}
