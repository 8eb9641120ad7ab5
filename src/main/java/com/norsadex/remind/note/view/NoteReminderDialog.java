/*
 * Two wheel pickers choose a reminder month and day within the current year, defaulting to today.
 * Month values are 0-based like Calendar.MONTH, and days are 1-based, stored on the day wheel at
 * index day - 1. setSelectedDate takes the same form that onConfirm reports, so a confirmed value
 * can be fed back unchanged. Delete and a valid OK both close the dialog before calling the
 * ReminderCallback.
 */
package com.norsadex.remind.note.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.norsadex.remind.alarm.view.wheel.DensityUtils;
import com.norsadex.remind.alarm.view.wheel.WheelView;
import com.norsadex.remind.note.ui.DateItems;
import com.norsadex.remind.pro.R;
import com.norsadex.remind.util.ToastUtils;

import java.util.Calendar;

/**
 * Dialog to set the reminder on the note
 */

public class NoteReminderDialog extends Dialog {

    private WheelView monthPicker;
    private WheelView dayPicker;

    private TextView deleteButton;
    private TextView okButton;

    private ReminderCallback callback;

    public NoteReminderDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_note_reminder);

        int selectedTextColor = ContextCompat.getColor(getContext(), R.color.white_color);

        //Month
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);

        monthPicker = (WheelView) findViewById(R.id.month_picker_view);
        monthPicker.setCycleDisable(false);
        monthPicker.setLineSpaceMultiplier(2.0f);
        // The wheel index is used directly as the month value, the same 0-based numbering
        // Calendar.MONTH returns.
        monthPicker.setItems(DateItems.MONTHS, currentMonth);
        monthPicker.setTextColor(selectedTextColor);
        monthPicker.setTextSize(28.0f);

        WheelView.DividerConfig dividerConfig = new WheelView.DividerConfig();
        dividerConfig.setPaddingRatio(0.0f);
        dividerConfig.setColor(selectedTextColor);
        dividerConfig.setThickness(DensityUtils.dpToPx(getContext(), 1.0f));
        monthPicker.setDividerConfig(dividerConfig);

        //day
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;

        dayPicker = (WheelView) findViewById(R.id.day_picker_view);
        dayPicker.setCycleDisable(false);
        dayPicker.setLineSpaceMultiplier(2.0f);
        // Day 1 of the month sits at index 0, hence the - 1 when computing currentDay.
        dayPicker.setItems(DateItems.DAYS, currentDay);
        dayPicker.setTextColor(selectedTextColor);
        dayPicker.setTextSize(28.0f);

        WheelView.DividerConfig dayDividerConfig = new WheelView.DividerConfig();
        dayDividerConfig.setPaddingRatio(0.0f);
        dayDividerConfig.setColor(selectedTextColor);
        dayDividerConfig.setThickness(DensityUtils.dpToPx(getContext(), 1.0f));
        dayPicker.setDividerConfig(dayDividerConfig);

        //delete button
        deleteButton = (TextView) findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
                if (null != callback) {
                    callback.onDelete();
                }
            }
        });

        //Ok
        okButton = (TextView) findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int month = monthPicker.getSelectedIndex();
                int day = dayPicker.getSelectedIndex() + 1;

                // Today is read again at tap time rather than reused from construction, so a
                // dialog left open past midnight checks against the new day.
                int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
                int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

                // Only dates before today are refused. With today at month index 3, day 15, the
                // selections (3,14) and (2,28) show the toast and keep the dialog open, while
                // (3,15) and (4,1) pass. No year is involved, so an earlier month cannot stand for
                // next year.
                if (month < currentMonth || (month == currentMonth && day < currentDay)) {
                    ToastUtils.showToast(R.string.note_reminder_date_out);
                    return;
                }

                if (isShowing()) {
                    dismiss();
                }
                if (null != callback) {
                    callback.onConfirm(month, day);
                }
            }
        });
    }

    /**
     * month is 0-based and day is 1-based, matching onConfirm; for example (0, 1) selects the
     * first entry on both wheels.
     */
    public void setSelectedDate(int month, int day) {
        monthPicker.setSelectedIndex(month);
        dayPicker.setSelectedIndex(day - 1);
    }

    public void setCallback(ReminderCallback callback) {
        this.callback = callback;
    }

    public interface ReminderCallback {
        void onDelete();

        void onConfirm(int month, int day);
    }
}
