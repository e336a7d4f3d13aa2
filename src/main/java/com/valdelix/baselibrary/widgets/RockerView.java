package com.valdelix.baselibrary.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The flight stick: MyRockerView with one value range for both axes, touch that can be switched
 * off, and a choice of springing back to the centre when let go.
 */
public class RockerView extends MyRockerView {

    private boolean centre = true;

    public RockerView(Context context) {
        super(context);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Also centres the X value, so the stick reads centre before its first layout too.
     */
    public void setMaxX(int max) {
        setValueMax(max);
        setValueX(max / 2);
    }

    public void setMaxY(int max) {
        setValueMax(max);
        setValueY(max / 2);
    }

    public void setManual(boolean manual) {
        setCanTouch(manual);
    }

    public void setCentre(boolean centre) {
        this.centre = centre;
    }

    public int getXV() {
        return getValueX();
    }

    public int getYV() {
        return getValueY();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without centring, letting go leaves the stick where it is.
        int action = event.getAction();
        if (!centre && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
