// Stand-in for com.github.mikephil.charting.utils.Utils (MPAndroidChart): text and size helpers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;

public final class Utils {
    private Utils() {
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    public static int calcTextHeight(Paint paint, String text) {
        android.graphics.Rect r = new android.graphics.Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    public static float convertDpToPixel(float dp) {
        // The stub uses system metrics, so it needs no Utils.init call, unlike MPAndroidChart.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
