/*
 * Draws a 270-degree gauge of twelve 22.5-degree wedges over a white disc: as many wedges as the
 * percent covers take colors from a palette chosen by type, the rest are gray, and a smaller white
 * wedge then blanks the middle so only a ring remains. init recomputes the size and palette on
 * every onDraw, so setType takes effect at the next redraw, while setPercent requests a redraw
 * itself.
 */
package com.milazo.parmismobile.Class.Components;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.milazo.parmismobile.R;

public class ArcRight extends View {
    public int[] colorList;

    /**
     * Fill level; 0 to 100 maps to 0 to 12 colored wedges through getRadius.
     */
    private int percent = 50;
    private int type = type_income_chart;
    private int color;

    /**
     * Sixteen gray shades indexed by wedge position, so onDraw reaches only the first twelve.
     */
    private int[] grayedColor;
    private int mWidth;
    private int mHeight;

    public static final int type_sep = 10;
    public static final int type_income_chart = 20;
    public static final int type_outcome_chart = 30;

    private Context context;

    public void setColor(int color) {
        this.color = color;
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    public void setType(int type) {
        this.type = type;
    }

    Canvas gCanvas;

    /**
     * Converts percent to the filled angle with integer arithmetic before widening to float: 50
     * gives 50*270/100 = 135 degrees, 33 gives 8910/100 = 89.
     */
    private float getRadius() {
        return percent * 270 / 100;
    }

    public ArcRight(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ArcRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ArcRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Fits a square: landscape uses the height for both sides, portrait takes the smaller of width
     * and height as mWidth. In the constructors the view is not laid out yet, so both sizes are 0;
     * the real size comes from the call in onDraw.
     */
    private void init() {
        int height;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = getHeight();

            mWidth = height;
            mHeight = height;
        } else {
            mWidth = getWidth();
            height = getHeight();

            if (height < mWidth)
                mWidth = height;
            mHeight = height;
        }

        grayedColor = new int[]{
                -7039591, -6644833, -6250075, -5855317, -5460559, -5065801, -4671043, -4210494, -3815736, -3420978, -3026220, -2565669, -2170911, -1644826, -1184275, -789515
        };

        // type_sep sets only color; the two chart types fill colorList with twelve or sixteen
        // entries.
        switch (type) {
            case type_sep:
                color = -12303292;
                break;
            case type_income_chart:
                colorList = new int[]{
                        -12450236, -11991218, -11531437, -11072166, -10612894, -10153367, -9628559, -9169032, -8709760, -8250489, -7790961, -7331690
                };
                break;
            case type_outcome_chart:
                colorList = new int[]{
                        -14663907, -14596831, -14726109, -14593499, -14657495, -14786775, -14588368, -14587342, -14585546, -14584008, -14516677, -14646210,
                        -13791418, -13002931, -12214443, -11359650
                };
                break;
        }
    }

    public void reDraw() {
        try {
            invalidate();
        } catch (Exception ex) {
        }

        draw(new Canvas());
    }

    @Override
    protected void onDraw(Canvas gcCanvas) {
        super.onDraw(gcCanvas);


        // Re-running init here picks up the laid-out size and any type set after construction.
        init();

        gCanvas = gcCanvas;

        Paint colorPaint;
        colorPaint = new Paint();

        colorPaint.setAntiAlias(true);
        colorPaint.setStyle(Paint.Style.FILL);

        WindowManager wm =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int dispwidth = display.getWidth();

        // In landscape the gauge is placed within the view's own width instead of the screen
        // width.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            dispwidth = getWidth();

        // Horizontal offset of the square: with dispwidth 1080 and mWidth 600 this is 675 - 375 =
        // 300.
        int left = dispwidth * 5 / 8 - this.mWidth * 5 / 8;
        Paint fPaint = new Paint();
        fPaint.setAntiAlias(true);
        Shader shader;
        // A white-to-white gradient gives a solid white disc, reused for the inner cutout.
        shader = new RadialGradient(mWidth / 2, mWidth / 2, 360, Color.WHITE, Color.WHITE, Shader.TileMode.CLAMP);
        fPaint.setShader(shader);
        gCanvas.drawArc(new RectF(left, 0, mWidth + left, mWidth), 0, 360, true, fPaint);

        if (getId() == R.id.mArc)
            colorPaint.setColor(Color.RED);
        else
            colorPaint.setColor(Color.GREEN);

        int outerMarginSize = 15;
        int innerMarginSize = 50;

        // Each wedge spans 22.5 degrees, so 135 degrees gives 6 colored wedges and 100 percent
        // gives all 12; a partly covered wedge is dropped by the int cast.
        int segmentCount = (int) (getRadius() / 22.5);
        // Android measures angles clockwise from three o'clock, so starting at 135 and sweeping
        // 270 runs from lower left over the top to lower right.
        float startAngleProgress = 135;

        float sweepAngle = 270.0f / 12;
        int x = 0;

        // Colored segments for the filled part of the gauge
        for (; x < segmentCount; ++x) {
            colorPaint.setColor(colorList[x]);
            gCanvas.drawArc(new RectF(left + outerMarginSize, outerMarginSize, mWidth + left - outerMarginSize, mWidth - outerMarginSize), startAngleProgress, sweepAngle, true, colorPaint);
            startAngleProgress += sweepAngle;
        }

        // Grayed segments for the remaining part of the gauge
        for (; segmentCount <= 11; segmentCount++) {
            colorPaint.setColor(grayedColor[segmentCount]);
            gCanvas.drawArc(new RectF(left + outerMarginSize, outerMarginSize, mWidth + left - outerMarginSize, mWidth - outerMarginSize), startAngleProgress, sweepAngle, true, colorPaint);
            startAngleProgress += sweepAngle;
        }

        // Inset 50 px against the wedges' 15 px, this leaves a 35 px ring; starting at 133 and
        // sweeping 273 reaches slightly past both ends of the 270-degree gauge so the wedge edges
        // are covered.
        gCanvas.drawArc(new RectF(left + innerMarginSize, innerMarginSize, mWidth + left - innerMarginSize, mWidth - innerMarginSize), 133, 273, true, fPaint);
    }

}
