/*
 * Paints an analog clock face for a stored Calendar: onDraw reads the hour and minute from it and
 * draws the dial, then the hour hand, then the minute hand, so later layers paint over earlier
 * ones. The time starts as the moment the view was built and changes only through setTime.
 */
package com.norsadex.remind.alarm.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.norsadex.remind.alarm.widget.clockface.DialTicksPainter;
import com.norsadex.remind.alarm.widget.clockface.HourHandPainter;
import com.norsadex.remind.alarm.widget.clockface.MinuteHandPainter;

import java.util.Calendar;

@RemoteViews.RemoteView
public class AnalogClockView extends ImageView {

    private Calendar time;
    private DialTicksPainter dialPainter;
    private HourHandPainter hourPainter;
    private MinuteHandPainter minutePainter;

    public AnalogClockView(Context context) {
        super(context);
        initPainters();
    }

    public AnalogClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPainters();
    }

    private void initPainters() {
        time = Calendar.getInstance();
        dialPainter = new DialTicksPainter();
        hourPainter = new HourHandPainter();
        minutePainter = new MinuteHandPainter();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int minute = time.get(Calendar.MINUTE);
        // HOUR runs 0 to 11, and the minutes add a fraction so the hour hand sits between marks:
        // 3:30 gives 3.5.
        float hours = time.get(Calendar.HOUR) + minute/60f;

        dialPainter.draw(canvas);
        hourPainter.drawHour(canvas, hours);
        minutePainter.drawMinute(canvas, minute);
    }

    public Calendar getTime() {
        return time;
    }

    public void setTime(Calendar time) {
        // Stores the given Calendar itself, so changes made to it later show at the next draw.
        this.time = time;
    }
}
