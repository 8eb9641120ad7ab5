/*
 * Draws a vertical list of strings around a fractional position and drives that position from
 * touch. While dragging, GestureDetector callbacks change position directly; a fling starts an
 * OverScroller in pixels (position times itemHeight), and computeScroll turns the scroller's
 * pixels back into position each frame. settle() snaps to the nearest whole index once a gesture
 * or fling ends. getSelectedIndex rounds position and wraps it into range, so it also works for
 * the unbounded positions cycling allows. Call setCycleDisable before setItems, because the
 * starting index is clamped with the flag as it is at that moment.
 */
package com.norsadex.remind.alarm.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

/**
 * A vertical wheel of texts: drag or fling it, and it settles with one item in the middle between
 * two divider lines. With cycling on (setCycleDisable(false)) the last item is followed by the first.
 */
public class WheelView extends View {
    /**
     * The measured height makes room for this many rows. onDraw draws one more row above and one
     * below, so items slide in from beyond the edges.
     */
    private static final int VISIBLE_ITEMS = 5;

    private String[] items = new String[0];
    private boolean cycleDisable;
    /**
     * Row height is the text size times this multiplier; 2.0 makes each row twice the text size.
     */
    private float lineSpaceMultiplier = 2.0f;
    private int textColor = Color.BLACK;
    private DividerConfig dividerConfig = new DividerConfig();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final OverScroller scroller;
    private final GestureDetector detector;
    /** Position in items: the item at this index is centred; fractions are mid-scroll. */
    private float position;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16f);
        scroller = new OverScroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling so the wheel holds under the finger, and the
                // parent is asked not to take over the vertical drag.
                scroller.forceFinished(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is positive when the finger moves up, so moving up advances to later items;
                // dragging one row's height moves one index.
                position = clamp(position + dy / itemHeight());
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int h = itemHeight();
                // Without cycling the fling is bounded by the first and last item. With cycling
                // the bounds are half the int range in each direction, which leaves headroom
                // against int overflow.
                int min = cycleDisable ? 0 : Integer.MIN_VALUE / 2;
                int max = cycleDisable ? (items.length - 1) * h : Integer.MAX_VALUE / 2;
                // The velocity is negated so that an upward flick (negative vy) advances position,
                // the same direction onScroll uses.
                scroller.fling(0, (int) (position * h), 0, (int) -vy, 0, 0, min, max);
                invalidate();
                return true;
            }
        });
    }

    public void setItems(String[] items, int selectedIndex) {
        this.items = items;
        setSelectedIndex(selectedIndex);
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setLineSpaceMultiplier(float multiplier) {
        lineSpaceMultiplier = multiplier;
        // The row height changes, so the measured height (rows times item height) has to be worked
        // out again.
        requestLayout();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setDividerConfig(DividerConfig config) {
        dividerConfig = config;
        invalidate();
    }

    public int getSelectedIndex() {
        int n = items.length;
        // The double modulo keeps negative positions in range. With 24 items, position -1.2 rounds
        // to -1, and (-1 % 24 + 24) % 24 gives 23. An empty list gives 0.
        return n == 0 ? 0 : ((Math.round(position) % n) + n) % n;
    }

    public void setSelectedIndex(int index) {
        scroller.forceFinished(true);
        position = clamp(index);
        invalidate();
    }

    private int itemHeight() {
        // At least 1 pixel, so positions found by dividing by it stay finite.
        return Math.max(1, (int) (textPaint.getTextSize() * lineSpaceMultiplier));
    }

    private float clamp(float value) {
        // With no items and cycling off, min(-1, value) followed by max(0, ...) yields 0.
        return cycleDisable ? Math.max(0, Math.min(items.length - 1, value)) : value;
    }

    /** Scrolls to the nearest whole item. */
    private void settle() {
        int h = itemHeight();
        // The scroll is worked in pixels to match a fling. For example, item height 64 and
        // position 2.4 start at 153 and scroll by -25 to 128, which is index 2.
        int from = (int) (position * h);
        scroller.startScroll(0, from, 0, Math.round(position) * h - from);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A release with no fling running settles at once. If onFling started the scroller,
        // computeScroll settles when it stops.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            position = clamp(scroller.getCurrY() / (float) itemHeight());
            // A fling usually stops between items, so one settle scroll follows. That scroll ends
            // on a whole multiple of the row height, which gives an exact integer position, so
            // this branch is then skipped and scrolling stops.
            if (scroller.isFinished() && position != Math.round(position)) {
                settle();
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for five rows unless the parent imposes a size; the width takes whatever
        // the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.length;
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Offset from a row's centre line to its text baseline, which centres the text vertically
        // on y.
        float baseline = -(metrics.ascent + metrics.descent) / 2;
        int middle = Math.round(position);
        // The n > 0 test skips drawing for an empty list, which also keeps the modulo below from
        // dividing by zero.
        for (int i = middle - VISIBLE_ITEMS / 2 - 1; n > 0 && i <= middle + VISIBLE_ITEMS / 2 + 1; i++) {
            if (cycleDisable && (i < 0 || i >= n)) {
                continue;
            }
            // Row i sits (i - position) rows from the centre. With position 3.5, row 3 is half a
            // row above the centre and row 4 half a row below.
            float y = centerY + (i - position) * h;
            // Items fade out towards the edges.
            float fade = Math.max(0f, 1f - Math.abs(y - centerY) / centerY);
            textPaint.setColor(textColor);
            // Alpha falls linearly from the colour's own alpha at the centre to zero at the top
            // and bottom edges.
            textPaint.setAlpha((int) (Color.alpha(textColor) * fade));
            // The wrapped index lets cycling draw the first item after the last; with cycling off,
            // out-of-range rows were already skipped above.
            canvas.drawText(items[((i % n) + n) % n], getWidth() / 2f, y + baseline, textPaint);
        }
        dividerPaint.setColor(dividerConfig.color);
        dividerPaint.setStrokeWidth(dividerConfig.thickness);
        float padding = getWidth() * dividerConfig.paddingRatio;
        // The lines sit half a row above and below the centre, so they bracket exactly the
        // selected row.
        canvas.drawLine(padding, centerY - h / 2, getWidth() - padding, centerY - h / 2, dividerPaint);
        canvas.drawLine(padding, centerY + h / 2, getWidth() - padding, centerY + h / 2, dividerPaint);
    }

    /**
     * The two lines around the selected item: colour, thickness in pixels and the share of the
     * width left empty at each end.
     */
    public static class DividerConfig {
        private int color = Color.GRAY;
        private float paddingRatio = 0.1f;
        private int thickness = 1;

        public void setColor(int color) {
            this.color = color;
        }

        public void setPaddingRatio(float paddingRatio) {
            this.paddingRatio = paddingRatio;
        }

        public void setThickness(int thickness) {
            this.thickness = thickness;
        }
    }
}
