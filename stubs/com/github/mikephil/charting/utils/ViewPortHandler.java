// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler (MPAndroidChart): the chart's size
// and the rectangle inside it where the values are drawn.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth, mChartHeight;

    /**
     * The four offsets are taken in this one call; MPAndroidChart sets the size with
     * setChartDimens(width, height) and the offsets with restrainViewPort.
     */
    public void setChartDimens(float width, float height, float left, float top, float right, float bottom) {
        mChartWidth = width;
        mChartHeight = height;
        mContentRect.set(left, top, width - right, height - bottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float offsetTop() {
        return mContentRect.top;
    }

    public float offsetBottom() {
        return mChartHeight - mContentRect.bottom;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public boolean isInBoundsX(float x) {
        return x >= mContentRect.left - 1 && x <= mContentRect.right + 1;
    }
}
