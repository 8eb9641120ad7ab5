/*
 * Shows a choice of alarm sound type and returns it to OnSoundTypeListener as an int code. The
 * codes are 0 for ringtone, 1 for vibrate and 2 for music. initView checks the button for the code
 * passed in, and a tap on any button reports that button's code and closes the dialog.
 */
package com.norsadex.remind.alarm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.norsadex.remind.pro.R;

public class SoundTypeDialog extends Dialog {

    private RadioGroup radioGroup;
    private int soundType;
    private OnSoundTypeListener listener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With a null listener a tap still closes the dialog but reports nothing.
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.ringtone_radio_button:
                        listener.onSoundTypeSelected(0);
                        break;
                    case R.id.vibrate_radio_button:
                        listener.onSoundTypeSelected(1);
                        break;
                    case R.id.music_radio_button:
                        listener.onSoundTypeSelected(2);
                        break;
                }
            }
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public SoundTypeDialog(Context context, int soundType, OnSoundTypeListener listener) {
        super(context, R.style.CommonDialogStyle);
        this.soundType = soundType;
        this.listener = listener;

        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_sound_type);

        radioGroup = (RadioGroup) findViewById(R.id.sound_type_radio_group);
        // Any code other than 0, 1 or 2 falls through to default, so for example 5 shows ringtone
        // as selected, though no value is reported until the user taps.
        switch (soundType) {
            case 0:
                radioGroup.check(R.id.ringtone_radio_button);
                break;
            case 1:
                radioGroup.check(R.id.vibrate_radio_button);
                break;
            case 2:
                radioGroup.check(R.id.music_radio_button);
                break;
            default:
                radioGroup.check(R.id.ringtone_radio_button);
                break;
        }
        // Each button gets the shared click listener, so re-tapping the current choice still
        // confirms it and closes the dialog.
        findViewById(R.id.ringtone_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.vibrate_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.music_radio_button).setOnClickListener(clickListener);
    }

    public interface OnSoundTypeListener {
        void onSoundTypeSelected(int soundType);
    }
}
