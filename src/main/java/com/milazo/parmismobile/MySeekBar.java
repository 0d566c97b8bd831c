/*
 * Seek bar that draws exactly as AppCompatSeekBar; its onDraw override reads progress, max and
 * size after the normal drawing and discards the values.
 */
package com.milazo.parmismobile;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class MySeekBar extends androidx.appcompat.widget.AppCompatSeekBar {

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onDraw(Canvas c) {
        super.onDraw(c);

        // The current state is read, but nothing extra is drawn.
        getProgress();
        getMax();
        getWidth();
        getHeight();
    }
}
