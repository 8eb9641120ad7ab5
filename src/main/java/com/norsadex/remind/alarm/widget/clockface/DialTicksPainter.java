/*
 * Paints a clock dial: 60 white radial ticks ending just inside the circle that fits the smaller
 * canvas side, every fifth one longer and twice as thick, plus a center dot, all sized from that
 * side so the dial fits any canvas.
 */
package com.norsadex.remind.alarm.widget.clockface;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DialTicksPainter extends ClockPainter {

	public DialTicksPainter() {
		super();
	}

	@Override
	public void draw(Canvas canvas) {
		int width = Math.min(canvas.getWidth(), canvas.getHeight());
		float strokeWidth = width * 5.0f / 1200.0f;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setARGB(255, 255, 255, 255);
		float centerX = canvas.getWidth() / 2.0f;
		float centerY = canvas.getHeight() / 2.0f;
		// On a 250 by 250 canvas this gives radius 118.75, minute ticks 12.5 long, hour ticks 25
		// long and a base stroke of about 1.04.
		float outerTickRadius = width / 2.0f * 0.95f;
		float minuteTickLength = width * 5.0f / 100.0f;
		float hourTickLength = width * 5.0f / 50.0f;
		for (int i = 0; i < 60; i++) {
			// every fifth tick marks an hour and is drawn longer and thicker
			boolean hourTick = (i % 5 == 0);
			paint.setStrokeWidth(hourTick ? 2 * strokeWidth : strokeWidth);
			// Angle 0 puts tick 0 at the bottom because canvas y grows downward; the ring is
			// symmetric, so the starting tick does not change the picture.
			float angle = (float) (Math.PI * 2 * (i / 60.0f));
			float startX = (float) (centerX + (outerTickRadius - (hourTick ? hourTickLength : minuteTickLength)) * Math.sin(angle));
			float startY = (float) (centerY + (outerTickRadius - (hourTick ? hourTickLength : minuteTickLength)) * Math.cos(angle));
			float stopX = (float) (centerX + outerTickRadius * Math.sin(angle));
			float stopY = (float) (centerY + outerTickRadius * Math.cos(angle));
			canvas.drawLine(startX, startY, stopX, stopY, paint);
		}
		canvas.drawCircle(centerX, centerY, width * 5.0f / 500.0f, paint);
	}

}
