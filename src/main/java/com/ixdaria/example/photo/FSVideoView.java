/*
 * VideoView that measures to the size its parent allows rather than to the video's own size, so
 * the video area fills that space.
 */
package com.ixdaria.example.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FSVideoView extends VideoView {

    public FSVideoView(Context context) {
        super(context);
    }

    public FSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FSVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero default gives the spec size for EXACTLY or AT_MOST specs and 0 for UNSPECIFIED.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
