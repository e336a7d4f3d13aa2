/*
 * Draws a joystick whose ball follows the finger inside a circle over a round background and
 * springs back to the centre on release. onLayout turns the view size and configured sizes into a
 * centre, a travel radius and a pixel-per-step size. Touch turns the ball position into two
 * integers counted in steps from the background's left and top edges, up to about VALUE_MAX. The
 * value setters clamp and place the ball by the inverse formula, and an optional overlay is drawn
 * rotated toward the touch point.
 */
package com.valdelix.baselibrary.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valdelix.baselibrary.R;
import com.valdelix.baselibrary.utils.BitmapUtils;
import com.valdelix.baselibrary.utils.LogUtils;
import com.valdelix.baselibrary.utils.ViewUtils;

public class MyRockerView extends View {
    private Bitmap ballBm;
    private Bitmap backgroundBm;

    private float BALL_SIZE;
    private float BG_SIZE;

    /**
     * Top-left of the ball when it rests at the centre.
     */
    private float BALL_CENTER_X;
    private float BALL_CENTER_Y;

    private float ballX;
    private float ballY;

    private float CENTER_X;
    private float CENTER_Y;
    private float BG_LEFT;
    private float BG_TOP;
    /**
     * Furthest the ball's centre can move from the view centre, which keeps the ball inside the
     * background.
     */
    private float RADIUS;

    private int VALUE_MAX = 255;
    /**
     * Pixels per value step; it is zero until onLayout sets it.
     */
    private float STEP_SIZE = 0;

    private int touchX;
    private int touchY;

    private int valueX;
    private int valueY;

    private boolean isDown = false;
    private boolean showAngle = false;
    private Bitmap angleBm;
    private Bitmap angleEdgeBm;
    /**
     * True while the finger is outside the travel circle; it selects angleEdgeBm for the overlay.
     */
    private boolean isEdge = false;
    private boolean canTouch = true;

    public MyRockerView(Context context) {
        this(context, null);
    }

    public MyRockerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRockerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unset attributes give a 40dp ball, a 130dp background, a maximum of 255 and no overlay.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyRockerView);
        ballBm = BitmapUtils.drawable2Bitmap(ta.getDrawable(R.styleable.MyRockerView_ball));
        backgroundBm = BitmapUtils.drawable2Bitmap(ta.getDrawable(R.styleable.MyRockerView_bg));
        BALL_SIZE = ta.getDimension(R.styleable.MyRockerView_ball_size, ViewUtils.dp2px(getContext(), 40));
        BG_SIZE = ta.getDimension(R.styleable.MyRockerView_bg_size, ViewUtils.dp2px(getContext(), 130));
        VALUE_MAX = ta.getInteger(R.styleable.MyRockerView_value_max, 255);
        showAngle = ta.getBoolean(R.styleable.MyRockerView_show_angle, false);
        angleBm = BitmapUtils.drawable2Bitmap(ta.getDrawable(R.styleable.MyRockerView_angle));
        angleEdgeBm = BitmapUtils.drawable2Bitmap(ta.getDrawable(R.styleable.MyRockerView_angle_edge));
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(backgroundBm, BG_LEFT, BG_TOP, null);
        canvas.drawBitmap(ballBm, ballX, ballY, null);
        // The overlay shows only while a finger is down, and the edge variant is used when it
        // exists and the finger is beyond the circle.
        if (showAngle && isDown) {
            if (angleEdgeBm != null && isEdge) {
                BitmapUtils.drawRotateBitmap(canvas, null, angleEdgeBm, getAngle(), 0, 0);
            } else {
                BitmapUtils.drawRotateBitmap(canvas, null, angleBm, getAngle(), 0, 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        LogUtils.i("---onLayout---");

        // Integer division happens before the float conversion, so an odd width or height rounds
        // the centre down.
        CENTER_X = getWidth() / 2;
        CENTER_Y = getHeight() / 2;

        BALL_CENTER_X = CENTER_X - BALL_SIZE / 2;
        BALL_CENTER_Y = CENTER_Y - BALL_SIZE / 2;
        ballX = BALL_CENTER_X;
        ballY = BALL_CENTER_Y;

        BG_LEFT = CENTER_X - BG_SIZE / 2;
        BG_TOP = CENTER_Y - BG_SIZE / 2;

        if (showAngle) {
            angleBm = BitmapUtils.resize(angleBm, getWidth(), getHeight());
            if (angleEdgeBm != null) {
                angleEdgeBm = BitmapUtils.resize(angleEdgeBm, getWidth(), getHeight());
            }
        } else {
            // Without the overlay the background is resized to the view width, and RADIUS and
            // STEP_SIZE below follow that size.
            BG_SIZE = getWidth();
            BG_LEFT = 0;
            BG_TOP = 0;
        }

        // With a 130 px background, a 40 px ball and VALUE_MAX 255, RADIUS is 45 and STEP_SIZE is
        // 90 / 255, about 0.353, so the resting ball gives values of 127.
        RADIUS = BG_SIZE / 2 - BALL_SIZE / 2;

        STEP_SIZE = (BG_SIZE - BALL_SIZE) / VALUE_MAX;

        // A null ball or background bitmap is replaced by a plain circle; otherwise the bitmap is
        // scaled to its size.
        if (ballBm == null) {
            Paint paint = new Paint();
            paint.setColor(Color.BLUE);
            ballBm = BitmapUtils.createCircle((int) BALL_SIZE, paint);
        } else {
            ballBm = BitmapUtils.resize(ballBm, (int) BALL_SIZE, (int) BALL_SIZE);
        }
        if (backgroundBm == null) {
            Paint paint = new Paint();
            paint.setColor(0x8FECECEC);
            backgroundBm = BitmapUtils.createCircle((int) BG_SIZE, paint);
        } else {
            backgroundBm = BitmapUtils.resize(backgroundBm, (int) BG_SIZE, (int) BG_SIZE);
        }
        calculationValue();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canTouch) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // ballX and ballY briefly hold the touch offset from the centre.
                    ballX = touchX - CENTER_X;
                    ballY = touchY - CENTER_Y;
                    // Outside the circle the offset is scaled to length RADIUS: with RADIUS 45, an
                    // offset of (60, 80) has length 100 and becomes (27, 36), then is turned into
                    // a top-left position.
                    if (Math.pow(ballX, 2) + Math.pow(ballY, 2) > Math.pow(RADIUS, 2)) {
                        float line = (float) Math.sqrt(Math.pow(ballX, 2) + Math.pow(ballY, 2));
                        ballX = (int) ((ballX / line) * RADIUS);
                        ballY = (int) ((ballY / line) * RADIUS);
                        ballX = CENTER_X + ballX;
                        ballY = CENTER_Y + ballY;
                        ballX = ballX - BALL_SIZE / 2;
                        ballY = ballY - BALL_SIZE / 2;
                        isEdge = true;
                    } else {
                        ballX = event.getX() - BALL_SIZE / 2;
                        ballY = event.getY() - BALL_SIZE / 2;
                        isEdge = false;
                    }
                    isDown = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isDown = false;
                    ballX = BALL_CENTER_X;
                    ballY = BALL_CENTER_Y;
                    break;
            }
            // Other actions still update the touch point and values, and returning true keeps the
            // rest of the gesture coming here.
            calculationValue();
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Compass angle in degrees from the touch point, not the ball: 0 is up, 90 right, 180 down and
     * 270 left. Axis cases come first, so r is never zero; a touch 30 px right of and 30 px above
     * the centre gives atan(1) = 45 and then 90 - 45 = 45.
     */
    private int getAngle() {
        if (touchX == CENTER_X) {
            if (touchY <= CENTER_Y) {
                return 0;
            }
            return 180;
        }
        if (touchY == CENTER_Y) {
            if (touchX >= CENTER_X) {
                return 90;
            }
            return 270;
        }
        float r = Math.abs(touchX - CENTER_X);
        int angle = (int) ((Math.atan(Math.abs(touchY - CENTER_Y) / r) / Math.PI) * 180.0);
        if (touchX >= CENTER_X && touchY <= CENTER_Y) {
            return 90 - angle;
        }
        if (touchX > CENTER_X && touchY > CENTER_Y) {
            return 90 + angle;
        }
        if (touchX < CENTER_X && touchY > CENTER_Y) {
            return 270 - angle;
        }
        return 270 + angle;
    }

    private void calculationValue() {
        // Counts steps from the background's top-left to the ball's top-left, so a ball touching
        // the background's left edge gives 0.
        valueX = (int) ((ballX - BG_LEFT) / STEP_SIZE);
        valueY = (int) ((ballY - BG_TOP) / STEP_SIZE);
    }

    public void setBackground(int drawableId) {
        backgroundBm = BitmapFactory.decodeResource(getResources(), drawableId);
        if (backgroundBm == null) {
            Paint paint = new Paint();
            paint.setColor(0x8FECECEC);
            backgroundBm = BitmapUtils.createCircle((int) BG_SIZE, paint);
        } else {
            backgroundBm = BitmapUtils.resize(backgroundBm, (int) BG_SIZE, (int) BG_SIZE);
        }
    }

    public void setValueMax(int max) {
        // STEP_SIZE is only recomputed in onLayout, so a new maximum changes the value scale after
        // the next layout.
        VALUE_MAX = max;
    }

    public int getValueMax() {
        return VALUE_MAX;
    }

    public int getValueX() {
        return valueX;
    }

    public void setValueX(int valueX) {
        // Clamps to the range 0 to VALUE_MAX and places the ball by the inverse of
        // calculationValue; with the sizes above, 255 puts the ball's left edge 90 px right of the
        // background's.
        if (valueX < 0) {
            valueX = 0;
        } else if (valueX > VALUE_MAX) {
            valueX = VALUE_MAX;
        }
        this.valueX = valueX;
        ballX = valueX * STEP_SIZE + BG_LEFT;
        invalidate();
    }

    public int getValueY() {
        return valueY;
    }

    public void setValueY(int valueY) {
        if (valueY < 0) {
            valueY = 0;
        } else if (valueY > VALUE_MAX) {
            valueY = VALUE_MAX;
        }
        this.valueY = valueY;
        ballY = valueY * STEP_SIZE + BG_TOP;
        invalidate();
    }

    /**
     * When false, touches fall through to the default View handling and the ball stays where it
     * is.
     */
    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

}
