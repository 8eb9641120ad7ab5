/*
 * Draws a rounded track with a circular thumb at offset and turns touch drags into thumb movement.
 * offset is the only moving state: ACTION_MOVE sets it, onDraw reads it, and ACTION_UP or
 * ACTION_CANCEL resets it to 0 after deciding whether the far end was reached.
 */
package com.norsadex.remind.alarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-unlock bar: a round thumb dragged from the left end of a track. Reaching the right end
 * calls onUnlocked(); letting go earlier puts the thumb back.
 */
public class SlideLockView extends View {

    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF track = new RectF();
    private SlideLockListener lockListener;
    private float offset;
    private float downX;
    private boolean dragging;

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x66FFFFFF);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setLockListener(SlideLockListener lockListener) {
        this.lockListener = lockListener;
    }

    /**
     * The thumb is as wide as the view is high, so it can travel the width minus the height. The
     * result is clamped at 0 for a view taller than it is wide.
     */
    private float maxOffset() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        track.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(track, r, r, trackPaint);
        // The thumb's radius is 85% of half the height, which leaves a margin inside the track.
        // Its centre moves from r to r plus maxOffset.
        canvas.drawCircle(offset + r, r, r * 0.85f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the thumb starts a slide.
                dragging = event.getX() <= offset + getHeight();
                // offset is always 0 when a touch begins, so from here on the thumb follows the
                // finger's distance from this point, even when the thumb was grabbed off-centre.
                downX = event.getX();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Clamped to the range 0 to maxOffset. For example, width 600 and height 100
                    // give maxOffset 500, so a finger 520 px right of downX leaves the thumb at
                    // 500.
                    offset = Math.min(maxOffset(), Math.max(0, event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an ACTION_UP with the thumb at the far end unlocks; an ACTION_CANCEL there
                // just resets the thumb.
                if (dragging && offset >= maxOffset() && event.getAction() == MotionEvent.ACTION_UP
                        && lockListener != null) {
                    lockListener.onUnlocked();
                }
                dragging = false;
                // The thumb snaps back after every release, whether or not the lock opened.
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface SlideLockListener {
        void onUnlocked();
    }
}
