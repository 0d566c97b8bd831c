/*
 * Draws a ring gauge in three passes: a white disc, then twelve 22.5-degree wedges covering 270
 * degrees, then a smaller white disc over the centre so that only a band remains. The first count
 * wedges take colours from colorList and the rest from grayedColor; percent decides count, and
 * type decides which colour list init loads. init runs from the constructors and again at the
 * start of every onDraw, so size and colours follow the current layout and the latest setType.
 * setPercent invalidates the view, while setColor and setType take effect only on the next draw.
 */
package com.milazo.parmismobile.components;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.milazo.parmismobile.R;

public class ArcRight extends View {

    /**
     * Values accepted by setType and switched on in init.
     */
    public static final int type_sep = 10;
    public static final int type_income_chart = 20;
    public static final int type_outcome_chart = 30;

    private int color;
    private int mWidth;
    private int mHeight;
    private int[] grayedColor;
    public int[] colorList;
    private Context context;
    /**
     * Fill level; only values from 0 to 100 keep count between 0 and 12, the number of wedges both
     * loops index.
     */
    private int percent = 50;
    private int type = type_income_chart;
    Canvas gCanvas;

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

    public ArcRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void setColor(int color){
        this.color = color;
    }
    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    public void setType(int type){
        this.type = type;
    }

    /**
     * Integer arithmetic happens before the float conversion: percent 50 gives 270*50/100 = 135
     * degrees, and percent 33 gives 8910/100 = 89.
     */
    private float getRadius(){
        float rad = 270 * percent / 100;
        return rad;
    }
    /**
     * In the constructors the view has not been laid out, so getWidth and getHeight return 0
     * there; the call from onDraw is the one that yields real sizes. Landscape uses the height for
     * both sides, and portrait keeps the smaller side as the width, so the arc stays square.
     */
    private void init() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mWidth = getHeight();
            mHeight = getHeight();
        } else {
            mWidth = getWidth();
            mHeight = getHeight();
            if (mHeight < mWidth) {
                mWidth = mHeight;
            }
        }
        // Sixteen entries; the second loop in onDraw reads indices count to 11.
        grayedColor = new int[]{-7039591,
                -6644833,
                -6250075,
                -5855317,
                -5460559,
                -5065801,
                -4671043,
                -4210494,
                -3815736,
                -3420978,
                -3026220,
                -2565669,
                -2170911,
                -1644826,
                -1184275,
                -789515
        };

        // type_income_chart fills colorList with 12 entries and type_outcome_chart with 16;
        // type_sep sets only color and leaves colorList as it was.
        switch (this.type){
            case type_sep :
                this.color = 0xFF444444;
                break;

            case type_income_chart :
                colorList = new int[]{-12450236,
                        -11991218,
                        -11531437,
                        -11072166,
                        -10612894,
                        -10153367,
                        -9628559,
                        -9169032,
                        -8709760,
                        -8250489,
                        -7790961,
                        -7331690
                };
                break;

            case type_outcome_chart :
                colorList = new int[]{
                        -14663907,
                        -14596831,
                        -14726109
                        ,-14593499
                        ,-14657495
                        ,-14786775
                        ,-14588368
                        ,-14587342
                        ,-14585546
                        ,-14584008
                        ,-14516677
                        ,-14646210
                        ,-13791418
                        ,-13002931
                        ,-12214443
                        ,-11359650};
                break;
            default:break;
    }
        }

    public void reDraw() {
        try{
            invalidate();
        }catch (Exception e){}
        draw(new Canvas());
    }

    protected void onDraw(Canvas mCanvas) {
        super.onDraw(mCanvas);
        init();
        gCanvas = mCanvas;
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Style.FILL);

        // In landscape the view's own width stands in for the device width; in portrait the
        // display width is used.
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int deviceWidth = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? getWidth() : d.getWidth();
        int diff =0;
        // Shifts the square horizontally: with deviceWidth 800 and mWidth 400, marginRight is 500
        // - 250 = 250 pixels.
        int marginRight = deviceWidth*5/8 - mWidth*5/8;

        Paint shadowCommentBoxPaint = new Paint();
        shadowCommentBoxPaint.setAntiAlias(true);
        // The start and end colours are both opaque white, so the gradient paints a flat white
        // disc behind the wedges.
        Shader sg= new RadialGradient(mWidth/2, mWidth/2, 360, 0xFFFFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP);
        shadowCommentBoxPaint.setShader(sg);
        RectF rf = new RectF(marginRight , diff , mWidth + marginRight +diff , mWidth - diff );
        mCanvas.drawArc(rf, 0, 360, true, shadowCommentBoxPaint);

        if (getId()==R.id.mArc ){
            mPaint.setColor(0xFFFF0000);
        }else {
            mPaint.setColor(0xFF00FF00);
        }

        // each of the 12 segments spans 22.5 degrees, starting at 135
        int count = (int)(getRadius()/22.5);
        float x = 135;

        for (int i =0; i<count ; i++){
            mPaint.setColor(colorList[i]);
            // Wedges are inset 15 pixels from the white disc, so a white rim shows around them.
            RectF o = new RectF(marginRight +15 , 15 , mWidth + marginRight + diff -15 , mWidth - diff -15);
            mCanvas.drawArc(o, x, 22.5f, true, mPaint);
            x += 22.5;
        }

        // Continues from the angle where the coloured wedges stopped, so together the two loops
        // span 135 to 405 degrees.
        for (int i =count; i<12 ; i++){
            mPaint.setColor(grayedColor[i]);
            RectF o= new RectF(marginRight +15 , 15 , mWidth +marginRight + diff -15 , mWidth - diff -15);
            mCanvas.drawArc(o, x, 22.5f, true, mPaint);
            x += 22.5;
        }

        // This white disc is inset 50 pixels and sweeps 273 degrees from 133, one degree wider
        // than the wedges on each side, so it covers their inner part and leaves a coloured band
        // 35 pixels wide.
        RectF rf2 = new RectF(marginRight +50 , 50 , mWidth +marginRight + diff -50 , mWidth - diff -50);
        mCanvas.drawArc(rf2, 133, 270+(float)3, true, shadowCommentBoxPaint);
    }

}
