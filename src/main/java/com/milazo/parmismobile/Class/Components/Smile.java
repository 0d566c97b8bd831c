/*
 * Custom view that draws one stroke in the R.color.Parmis color. With shape 1 it draws an arc over
 * the top of an oval, with shape 2 an arc along the bottom of an oval centered on the top edge,
 * and otherwise a straight line. The angle field is the arc's sweep in degrees. setAngle only
 * stores the value, so callers must invalidate the view to see a change. Both fields start at 0,
 * which draws the line.
 */
package com.milazo.parmismobile.Class.Components;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.milazo.parmismobile.R;

public class Smile extends View {
    public float angle;
    public final int strokeWidth;
    public final Paint paint;
    public final Context context;
    public int shape; // 0: Line, 1: Smile, 2: Sad

    public Smile(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Portrait width and landscape height are both the device's short side, so rotating does
        // not change the stroke width; 1080 px gives 20, 720 px gives 10.
        int orientation = getContext().getResources().getConfiguration().orientation;
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int screenWidth;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = displayMetrics.widthPixels;
        } else {
            screenWidth = displayMetrics.heightPixels;
        }
        if (screenWidth > 1000)
            strokeWidth = 20;
        else
            strokeWidth = 10;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setPathEffect(new CornerPathEffect(10));

        this.context = context;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The color is resolved on every draw instead of once in the constructor.
        int accentColor = context.getResources().getColor(R.color.Parmis);
        paint.setColor(accentColor);

        if (this.shape == 1) {
            // Drawing angles run clockwise from 3 o'clock. Starting at 200°, a sweep of 140 ends
            // at 340°, symmetric about the top (270°). The oval's top sits at width/8.
            RectF rectF = new RectF(5, this.getWidth()/8, this.getWidth() - 5, this.getWidth());
            canvas.drawArc(rectF, 200, this.angle, false, paint);
        } else if(this.shape == 2) {
            // This oval spans -width/2 to width/2, so its center is the view's top edge. Starting
            // at 20°, a sweep of 140 ends at 160°, symmetric about the bottom (90°).
            RectF rectF = new RectF(5, -(this.getWidth()/2), this.getWidth() - 5, this.getWidth()/2);
            canvas.drawArc(rectF, 20, this.angle, false, paint);
        } else {
            // Inset by the stroke width on both ends and from the top, so the round caps, which
            // extend half a stroke past each end, stay inside the view.
            canvas.drawLine(strokeWidth, strokeWidth, getWidth() - strokeWidth, strokeWidth, paint);
        }
    }
}
