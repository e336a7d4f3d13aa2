/*
 * Records a finger-drawn path and, once the finger lifts, replays it as a series of stick
 * directions. onTouchEvent collects points at least spacing apart and, on up or cancel, posts the
 * follow runnable. follow turns each segment into xv and yv, advances step and reposts itself
 * every STEP_MS until the path runs out, then clears the path and recentres the values. onDraw
 * shows the path, plus a dot at points[step - 1], and a new touch cancels any replay in progress.
 */
package com.valdelix.baselibrary.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valdelix.baselibrary.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Trajectory pad: the finger draws a path, and once it is lifted the pad follows the path one
 * point every STEP_MS. Each step's direction is given as stick values in RockerView's sense (Y
 * grows downward); the values rest at the centre while no path is being followed.
 */
public class TrackView extends View {

    private static final int STEP_MS = 100;

    private final List<PointF> points = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Minimum distance in pixels between recorded points; half of it is also the radius of the
     * progress dot.
     */
    private final float spacing;
    private int maxX = 255;
    private int maxY = 255;
    /**
     * volatile, so getXV called from another thread sees the latest write; the default centre is
     * 255 / 2 = 127.
     */
    private volatile int xv = maxX / 2;
    private volatile int yv = maxY / 2;
    /**
     * Index of the point the replay heads for next; set to 1 on lift so the first segment runs
     * from points[0] to points[1].
     */
    private int step;

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = ViewUtils.dp2px(context, 10);
        paint.setStrokeWidth(ViewUtils.dp2px(context, 3));
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
        xv = maxX / 2;
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
        yv = maxY / 2;
    }

    public int getXV() {
        return xv;
    }

    public int getYV() {
        return yv;
    }

    private final Runnable follow = new Runnable() {
        @Override
        public void run() {
            // A path of one point, such as a plain tap, fails this at once and is simply cleared.
            if (step < points.size()) {
                PointF from = points.get(step - 1);
                PointF to = points.get(step);
                float dx = to.x - from.x;
                float dy = to.y - from.y;
                float length = (float) Math.hypot(dx, dy);
                // The unit direction is scaled to half the range around the centre. With maxX 255,
                // a segment straight right gives 127 + 1 * 127 = 254. A segment straight up has
                // negative dy, so yv is 127 - 127 = 0, which makes Y grow downward as on screen.
                xv = (int) (maxX / 2 + dx / length * (maxX / 2));
                yv = (int) (maxY / 2 + dy / length * (maxY / 2));
                step++;
                postDelayed(this, STEP_MS);
            } else {
                points.clear();
                xv = maxX / 2;
                yv = maxY / 2;
            }
            invalidate();
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new path replaces the one being followed.
                removeCallbacks(follow);
                points.clear();
                xv = maxX / 2;
                yv = maxY / 2;
                points.add(point);
                break;
            case MotionEvent.ACTION_MOVE:
                PointF last = points.get(points.size() - 1);
                // Points closer than spacing are dropped, which also keeps each segment's length
                // above zero for the division in follow, as long as spacing is positive.
                if (Math.hypot(point.x - last.x, point.y - last.y) >= spacing) {
                    points.add(point);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                step = 1;
                // The first step runs on a later looper message, not inside this event.
                post(follow);
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0x8FECECEC);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFF2E7D32);
        for (int i = 1; i < points.size(); i++) {
            canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y, paint);
        }
        // step is 0 before the first lift, and points is empty after a finished replay, so no dot
        // is drawn in either case.
        if (step > 0 && step <= points.size()) {
            paint.setColor(0xFFC62828);
            canvas.drawCircle(points.get(step - 1).x, points.get(step - 1).y, spacing / 2, paint);
        }
    }
}
