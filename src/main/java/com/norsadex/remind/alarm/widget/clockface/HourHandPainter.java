/*
 * Draws the hour hand as a white line from the canvas center, a quarter of the smaller side long;
 * drawHour stores the fractional hour first because draw reads that field, so calling draw alone
 * reuses the last stored value.
 */
package com.norsadex.remind.alarm.widget.clockface;

import android.graphics.Canvas;
import android.graphics.Paint;

public class HourHandPainter extends ClockPainter {

    private float hours;

    public HourHandPainter() {
		super();
	}

    public void drawHour(Canvas canvas, float hours) {
        this.hours = hours;
        draw(canvas);
    }

	@Override
	public void draw(Canvas canvas) {
		int width = Math.min(canvas.getWidth(), canvas.getHeight());
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setARGB(255, 255, 255, 255);
		float strokeWidth = 25f * width / 2000f;
		paint.setStrokeWidth(strokeWidth);
		float length = 25f * width / 100f;
        // For 3 hours this gives -0.5 + 1 = 0.5, so after the next line sin is 1 and the hand
        // points right; 6 hours gives 0 and points down.
        float angle = -2.0f*(hours / 12) + 1f;
        angle = (float) (Math.PI * angle); // PI points straight up, decreasing clockwise
		float startX = canvas.getWidth() / 2.0f;
		float startY = canvas.getHeight() / 2.0f;
		float stopX = (float) (startX + length * Math.sin(angle));
		float stopY = (float) (startY + length * Math.cos(angle));
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}
}
