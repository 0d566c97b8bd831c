/*
 * Custom view that draws a mouth in one stroke: a frowning arc for type 1, a smiling arc for type
 * 2 and a flat line otherwise, in purple or green. Both arcs sweep the angle set through setAngle,
 * which is read on each onDraw.
 */
package com.milazo.parmismobile.components;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class Smile extends View {
    private float angle;
    private final Paint paint;
    private String color = "#4F2772";

    /**
     * Field initialisers run after the View constructor and before the constructor body, so the
     * stroke width is ready when the paint is set up. Landscape reads heightPixels, so the
     * portrait width is used in either orientation.
     */
    int orientation = getContext().getResources().getConfiguration().orientation;
    DisplayMetrics display = getContext().getResources().getDisplayMetrics();
    int widthPixel = orientation == Configuration.ORIENTATION_PORTRAIT ? display.widthPixels : display
            .heightPixels;
    private final int strokeWidth = widthPixel > 1000 ? 20 : 10;
    final int lengthLine = (widthPixel) > 1000 ? 140 : 60;
    public int type;

    public Smile(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Cap.ROUND);
        paint.setStrokeJoin(Join.ROUND);
        paint.setPathEffect(new CornerPathEffect(10));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Types 1 and 3 share the purple; any other type keeps the last colour used.
        switch (type) {
            case 1:
                color = "#4F2772";//bad
                break;
            case 2:
                color = "#0F6A02";//good
                break;
            case 3:
                color = "#4F2772";//ok
                break;
        }
        paint.setColor(Color.parseColor(color));
        if (type == 1) {//bad
            // This oval spans from width/8 to the full width vertically. Starting at 200°, just
            // past the left edge, a positive sweep runs across its top and draws a frown.
            final RectF rect = new RectF(5, getWidth() / 8, getWidth() - 5, getWidth());
            canvas.drawArc(rect, 200, angle, false, paint);
        } else if (type == 2) {//good
            // This oval is centred on the top edge, so only its lower half lies inside the view;
            // starting at 20° traces that lower curve as a smile.
            final RectF rect = new RectF(5, -(getWidth() / 2), getWidth() - 5, getWidth() / 2);
            canvas.drawArc(rect, 20, angle, false, paint);
        } else {//ok
            // The line is inset by the stroke width so the round caps stay inside the view.
            canvas.drawLine(strokeWidth, strokeWidth, getWidth() - strokeWidth, strokeWidth, paint);
        }
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Stores the sweep in degrees only; the arc changes when the view next draws.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

}
