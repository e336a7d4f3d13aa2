package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TrimView standing upright: the upper half steps up, the lower half down.
 */
public class VerticalTrimView extends TrimView {

    public VerticalTrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isVertical() {
        return true;
    }
}
