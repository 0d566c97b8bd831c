/*
 * Final subclass adding nothing; passes a Paint and ChartStyle to RectPaintRenderer.
 */
package app.chart.paint;

import app.chart.style.ChartStyle;

import android.graphics.Paint;

public final class PaintRenderer extends RectPaintRenderer {
    public PaintRenderer(Paint paint, ChartStyle style) {
        super(paint, style);
    }
}
