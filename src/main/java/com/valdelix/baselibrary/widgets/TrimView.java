package com.valdelix.baselibrary.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A trim bar of STEPS positions that starts at its centre. A tap on the left half steps down, on
 * the right half up, never past either end.
 */
public class TrimView extends View {

    public static final int STEPS = 32;

    private int position = STEPS / 2;
    private final Paint paint = new Paint();

    public TrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The axis the bar lies along; false for a horizontal bar.
     */
    protected boolean isVertical() {
        return false;
    }

    public int getPosition() {
        return position;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Down is the left half, or the lower half of a vertical bar.
            boolean down = isVertical() ? event.getY() > getHeight() / 2f : event.getX() < getWidth() / 2f;
            position = Math.max(0, Math.min(STEPS, position + (down ? -1 : 1)));
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0x8FECECEC);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFF2E7D32);
        float length = isVertical() ? getHeight() : getWidth();
        float mark = length * position / STEPS;
        if (isVertical()) {
            canvas.drawRect(0, length - mark - 3, getWidth(), length - mark + 3, paint);
        } else {
            canvas.drawRect(mark - 3, 0, mark + 3, getHeight(), paint);
        }
    }
}
