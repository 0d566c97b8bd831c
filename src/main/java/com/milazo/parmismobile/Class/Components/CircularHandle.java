/*
 * Draws one line of text near the top of the view in the app font, centered horizontally and sized
 * from the view width; the text defaults to the all-transactions string, and setInnerText replaces
 * it and requests a redraw.
 */
package com.milazo.parmismobile.Class.Components;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.milazo.parmismobile.Class.Helper.FontHelper;
import com.milazo.parmismobile.R;

public class CircularHandle extends View {
    /**
     * Field initializers run after the View super constructor, so getContext is already available
     * here.
     */
    private String InnerText = getContext().getString(R.string.all_transactions);
    private int mWidth;
    private int mHeight;

    public void setInnerText(String innerText) {
        InnerText = innerText;
        reDraw();
    }

    public CircularHandle(Context context) {
        super(context);

        init();
    }

    public CircularHandle(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public void reDraw() {
        try {
            invalidate();
        } catch (Exception ex) {
        }

        draw(new Canvas());
    }

    /**
     * Stores the smaller of width and height in mWidth; called from the constructors, the view is
     * not laid out yet, so both are 0.
     */
    private void init() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mWidth = getHeight();
            mHeight = getWidth();

            mWidth = getHeight();
            if (getWidth() < mWidth)
                mWidth = getWidth();
        } else {
            mWidth = getWidth();
            mHeight = getHeight();

            mWidth = getWidth();

            if (getHeight() < mWidth)
                mWidth = getHeight();
        }
    }

    @Override
    protected void onDraw(Canvas gcCanvas) {
        Paint colorPaint = new Paint();
        colorPaint.setColor(Color.WHITE);

        WindowManager wm =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        int dispwidth = display.getWidth();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            dispwidth = getWidth();

        int left = dispwidth / 2;
        int top = getWidth() / 2;

        colorPaint.setTypeface(FontHelper.appFont);
        colorPaint.setColor(Color.WHITE);
        // Text size is 2 percent of the view width, e.g. 20 px for a 1000 px wide view.
        int textSize = 2 * getWidth() / 100;
        // Top margin is the last thirteenth of the height: for 130 it is 130 - 120 = 10, so with
        // size 20 the baseline y is 30.
        int textMarginTop = getHeight() - 12 * getHeight() / 13;
        colorPaint.setTextSize(textSize);
        Rect bounds = new Rect();
        colorPaint.getTextBounds(InnerText, 0, InnerText.length(), bounds);
        // Measured bounds center the text: a 1000 px view and 200 px of text give x = 400.
        int x = getWidth() / 2 - bounds.width() / 2;
        int y = textMarginTop + textSize;

        colorPaint.setColor(Color.BLACK);

        gcCanvas.drawText(InnerText, x, y, colorPaint);
    }
}
