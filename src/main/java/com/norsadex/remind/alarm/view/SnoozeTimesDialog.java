/*
 * Lets the user pick how many times an alarm may be snoozed, from never through five times or
 * unlimited, and reports the choice through OnSnoozeTimesListener. The constructor stores the
 * current count and listener, then initView inflates the layout, checks the matching radio button
 * and attaches one shared click listener to every button. A tap maps the button id back to a
 * count, passes it to the listener if there is one, and closes the dialog.
 */
package com.norsadex.remind.alarm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.norsadex.remind.pro.R;

public class SnoozeTimesDialog extends Dialog {

    private RadioGroup radioGroup;
    /**
     * Current count passed in by the caller; only initView reads it, to choose which button starts
     * checked, and clicks never update it.
     */
    private int snoozeTimes;
    private OnSnoozeTimesListener listener;

    /**
     * Runs on every button tap, including a tap on the button that is already checked, so the
     * caller can receive the same value it passed in.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With a null listener the tap reports nothing but still closes the dialog.
            if (listener != null) {
                switch (v.getId()) {
                    case R.id.never_radio_button:
                        listener.onSnoozeTimesSelected(0);
                        break;
                    case R.id.one_time_radio_button:
                        listener.onSnoozeTimesSelected(1);
                        break;
                    case R.id.two_times_radio_button:
                        listener.onSnoozeTimesSelected(2);
                        break;
                    case R.id.three_times_radio_button:
                        listener.onSnoozeTimesSelected(3);
                        break;
                    case R.id.four_times_radio_button:
                        listener.onSnoozeTimesSelected(4);
                        break;
                    case R.id.five_times_radio_button:
                        listener.onSnoozeTimesSelected(5);
                        break;
                    case R.id.unlimited_radio_button:
                        // Unlimited is encoded as Integer.MAX_VALUE, the same value initView
                        // matches to check this button.
                        listener.onSnoozeTimesSelected(Integer.MAX_VALUE);
                        break;
                }
            }

            // The guard keeps dismiss from running when the dialog is no longer showing.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public SnoozeTimesDialog(Context context, int snoozeTimes, OnSnoozeTimesListener listener) {
        super(context, R.style.CommonDialogStyle);
        this.snoozeTimes = snoozeTimes;
        this.listener = listener;

        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_snooze_times);
        radioGroup = (RadioGroup) findViewById(R.id.snooze_times_radio_group);
        // The switch has no default, so a count such as 7 or -1 leaves every button unchecked.
        switch (snoozeTimes) {
            case 0:
                radioGroup.check(R.id.never_radio_button);
                break;
            case 1:
                radioGroup.check(R.id.one_time_radio_button);
                break;
            case 2:
                radioGroup.check(R.id.two_times_radio_button);
                break;
            case 3:
                radioGroup.check(R.id.three_times_radio_button);
                break;
            case 4:
                radioGroup.check(R.id.four_times_radio_button);
                break;
            case 5:
                radioGroup.check(R.id.five_times_radio_button);
                break;
            case Integer.MAX_VALUE:
                radioGroup.check(R.id.unlimited_radio_button);
                break;
        }

        // Listeners go on each button rather than on the RadioGroup, because a group change
        // callback would not fire when the already-checked option is tapped.
        findViewById(R.id.never_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.one_time_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.two_times_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.three_times_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.four_times_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.five_times_radio_button).setOnClickListener(clickListener);
        findViewById(R.id.unlimited_radio_button).setOnClickListener(clickListener);
    }

    public interface OnSnoozeTimesListener {
        void onSnoozeTimesSelected(int snoozeTimes);
    }
}
