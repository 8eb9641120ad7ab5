/*
 * Draws the minute hand as a white line from the canvas center, 35% of the smaller side long;
 * drawMinute stores the minute first because draw reads that field.
 */
package com.norsadex.remind.alarm.widget.clockface;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MinuteHandPainter extends ClockPainter {

    private int minute;

    public MinuteHandPainter() {
		super();
	}

    public void drawMinute(Canvas canvas, int minute) {
        this.minute = minute;
        draw(canvas);
    }

	@Override
	public void draw(Canvas canvas) {
		int width = Math.min(canvas.getWidth(), canvas.getHeight());
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setARGB(255, 255, 255, 255);
		float strokeWidth = 35f * width / 2500f;
		paint.setStrokeWidth(strokeWidth);
		float length = 35f * width / 100f;
        // Minute 15 gives 0.5 here, PI/2 after the next line, so sin is 1 and the hand points
        // right; on a 250 canvas the hand is 87.5 long and 3.5 wide.
        float angle = -2.0f*(minute / 60f) + 1f;
        angle = (float) (Math.PI * angle); // PI points straight up, decreasing clockwise
		float startX = canvas.getWidth() / 2.0f;
		float startY = canvas.getHeight() / 2.0f;
		float stopX = (float) (startX + length * Math.sin(angle));
		float stopY = (float) (startY + length * Math.cos(angle));
		canvas.drawLine(startX, startY, stopX, stopY, paint);
	}
}
