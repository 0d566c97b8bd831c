// Stand-in for com.github.mikephil.charting.utils.MPPointF (MPAndroidChart): a point.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x, y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        // The stub makes a new point each call, while MPAndroidChart reuses pooled points.
        return new MPPointF(x, y);
    }
}
