// Stand-in for com.google.android.material.progressindicator.CircularProgressIndicator (Material
// Components 1.3+): draws a ring, with an arc over the part done; while indeterminate a short arc
// turns round the ring.
package com.google.android.material.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;

public class CircularProgressIndicator extends BaseProgressIndicator {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float stroke;

    public CircularProgressIndicator(Context context) {
        this(context, null);
    }

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Material attributes in attrs, such as track thickness or indicator size, are ignored
        // here; the stroke is fixed at 4 dp.
        stroke = 4 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setStrokeCap(Paint.Cap.ROUND);
        // A fixed blue, unlike Material, whose indicator color defaults to the theme's primary
        // color.
        arc.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        canvas.drawOval(oval, track);
        if (isIndeterminate()) {
            float start = (SystemClock.uptimeMillis() % 1000L) * 0.36f;
            canvas.drawArc(oval, start, 90f, false, arc);
            postInvalidateOnAnimation();
        } else if (getMax() > 0) {
            canvas.drawArc(oval, -90f, 360f * getProgress() / getMax(), false, arc);
        }
    }
}
