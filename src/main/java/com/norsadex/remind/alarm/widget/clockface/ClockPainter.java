package com.norsadex.remind.alarm.widget.clockface;

import android.graphics.Canvas;

/**
 * One layer of the analog clock face, drawn onto the whole canvas.
 */
public abstract class ClockPainter {

	public ClockPainter() {
	}

	public abstract void draw(Canvas canvas);
}
